package com.bradezo.jiffy.home.fragments.tabs.apps.response;

/**
 * One fileset of an app (the fileset answer is a JSON array of these). The caller only logs the
 * list, so no field is read.
 */
public class FilesetResponseModel {
}
