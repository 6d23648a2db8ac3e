/*
 * Holds static settings shared across the app: three notification hour constants, an hour count,
 * the name of the preferences file, and five string lists for other apps' links, names, icons,
 * descriptions and banners.
 */
package com.pelronex.bricksbrakerquest;

import java.util.ArrayList;

public class AdData {
    public static int NOTICRI_TIME_1= 10;
    public static int NOTICRI_TIME_2= 16;
    public static int NOTICRI_TIME_3= 20;
    public static int NO_MATCH_AFTER_HOURS= 2;
    public static int MINUTE= 0*1000;
    /**
     * ReminderReceiver keeps its daily send counters and rotation index in the preferences file of
     * this name.
     */
    public static String MY_PREFS_NAME = "MY_PREFS_NAME";



    /**
     * Nothing in this class keeps these five lists the same length or ties their entries together.
     */
    public static ArrayList<String> data_more_app_link = new ArrayList<>();
    public static ArrayList<String> data_more_app_name = new ArrayList<>();
    public static ArrayList<String> data_more_app_icon = new ArrayList<>();
    public static ArrayList<String> data_more_app_desc = new ArrayList<>();
    public static ArrayList<String> data_more_app_banner = new ArrayList<>();





}
