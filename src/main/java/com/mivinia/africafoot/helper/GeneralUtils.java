package com.mivinia.africafoot.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GeneralUtils {

    public static SpannableString generateColoredSpannableString(String text, int color, boolean bold) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Date text of a publish date (epoch millis): "À l'instant" under a minute, "Il y a 5 min"
     * under an hour, "Il y a 3 h" under a day, else the date, e.g. "12 juil. 2019".
     */
    public static String createDateString(long publishDate) {
        long minutes = (System.currentTimeMillis() - publishDate) / 60000;
        if (minutes < 1) return "À l'instant";
        if (minutes < 60) return "Il y a " + minutes + " min";
        if (minutes < 24 * 60) return "Il y a " + (minutes / 60) + " h";
        return new SimpleDateFormat("d MMM yyyy", Locale.FRENCH).format(new Date(publishDate));
    }

    /**
     * Shares a text (a link) through the system chooser.
     */
    public static void shareContent(Context context, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
