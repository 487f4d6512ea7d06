/*
 * Gson target for the profile answer. Each getter returns its field, so profileData, or any of its
 * three strings, is null when the JSON lacks that key.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.response;

/**
 * Profile answer: {"profileData": {"firstName", "lastName", "imageUrl"}}; imageUrl is the picture's
 * download id.
 */
public class UserProfileResponse {
    private ProfileData profileData;

    public ProfileData getProfileData() {
        return profileData;
    }

    public static class ProfileData {
        private String firstName;
        private String lastName;
        private String imageUrl;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
