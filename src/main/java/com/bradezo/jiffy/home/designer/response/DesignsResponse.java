package com.bradezo.jiffy.home.designer.response;

/**
 * One design entry; "position" is optional and holds pixel offsets "x" and "y".
 */
public class DesignsResponse {
    private Position position;

    public Position getPosition() {
        return position;
    }

    public static class Position {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
