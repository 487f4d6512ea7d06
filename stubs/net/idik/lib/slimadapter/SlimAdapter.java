// Stand-in for SlimAdapter (net.idik.lib.slimadapter, not served on Maven Central): only the members
// this app calls. Each data item's class picks its injector and layout.
package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {

    // The view type of an item is the index of its class in these lists.
    private final List<Class<?>> dataTypes = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector> injectors = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /**
     * The data class is the type argument of the injector, read from the anonymous class that
     * callers write as new SlimInjector<Foo>() {...}.
     */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        Type type = injector.getClass().getGenericInterfaces()[0];
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        dataTypes.add((Class<?>) arg);
        layouts.add(layoutRes);
        injectors.add(injector);
        return this;
    }

    public SlimAdapter attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return dataTypes.indexOf(data.get(position).getClass());
    }

    @NonNull
    @Override
    public SlimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlimViewHolder(LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SlimViewHolder holder, int position) {
        injectors.get(getItemViewType(position)).onInject(data.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder implements IViewInjector {

        SlimViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
