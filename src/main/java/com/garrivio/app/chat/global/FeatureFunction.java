package com.garrivio.app.chat.global;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeatureFunction {

    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The is* checks take a file extension with its dot, such as ".jpg". */
    public static boolean isPic(String ext) {
        return matches(ext, ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
    }

    public static boolean isVideo(String ext) {
        return matches(ext, ".mp4", ".3gp", ".avi", ".mov", ".mkv", ".rmvb", ".wmv", ".flv");
    }

    public static boolean isWord(String ext) {
        return matches(ext, ".doc", ".docx");
    }

    public static boolean isExcel(String ext) {
        return matches(ext, ".xls", ".xlsx");
    }

    public static boolean isPDF(String ext) {
        return matches(ext, ".pdf");
    }

    public static boolean isTXT(String ext) {
        return matches(ext, ".txt");
    }

    private static boolean matches(String ext, String... list) {
        for (String item : list) {
            if (item.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** Saves the bitmap as a JPEG under Thinkchat/ and returns its path, or "" on failure. */
    public static String saveTempBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Thinkchat");
        File file = new File(dir, name);
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getChatTime(long time) {
        return new SimpleDateFormat(MINUTE_FORMAT, Locale.CHINA).format(new Date(time));
    }

    /** Now and one year from now, as "yyyy-MM-dd HH:mm": the bounds of a time pick. */
    public static String[] getToadyTime() {
        Calendar calendar = Calendar.getInstance();
        String now = getChatTime(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 1);
        return new String[]{now, getChatTime(calendar.getTimeInMillis())};
    }

    /** "yyyy-MM-dd HH:mm" as milliseconds, or 0 when it does not parse. */
    public static long getTimeStamp(String time) {
        try {
            return new SimpleDateFormat(MINUTE_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A date such as "2024-3-5" as Unix seconds, or "" when it does not parse. */
    public static String dataOne(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /** How long ago the date was: 刚刚, N分钟前, N小时前, N天前, or the date. */
    public static String calculaterReleasedTime(Context context, Date date) {
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
