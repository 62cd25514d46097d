/*
 * Gathers intent action strings, each prefixed with the app package to keep it distinct, plus one
 * fixed integer id. Defining them here lets every sender and receiver share the same values.
 */
package com.pelnotra.ajay.musicplayer;

class Constants {
    public interface ACTION{
        public static String MAIN_ACTION = "com.pelnotra.ajay.musicplayer.action.main";
        public static String PREV_ACTION = "com.pelnotra.ajay.musicplayer.action.prev";
        public static String PLAY_ACTION = "com.pelnotra.ajay.musicplayer.action.play";
        public static String NEXT_ACTION = "com.pelnotra.ajay.musicplayer.action.next";
        public static String STARTFOREGROUND_ACTION = "com.pelnotra.ajay.musicplayer.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.pelnotra.ajay.musicplayer.action.stopforeground";
        public static String CANCEL = "com.pelnotra.ajay.musicplayer.action.cancel";
        public static String SEEK_ACTION = "com.pelnotra.ajay.musicplayer.action.seek";
    }
    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
}
