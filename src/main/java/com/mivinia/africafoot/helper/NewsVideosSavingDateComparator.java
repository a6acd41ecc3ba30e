package com.mivinia.africafoot.helper;

import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;

import java.util.Comparator;

/**
 * Orders favourite news and videos by the time they were saved, oldest first.
 */
public class NewsVideosSavingDateComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        return Long.compare(savingTimeStamp(o1), savingTimeStamp(o2));
    }

    private static long savingTimeStamp(Object object) {
        if (object instanceof News) return ((News) object).getSavingTimeStamp();
        if (object instanceof Video) return ((Video) object).getSavingTimeStamp();
        return 0;
    }
}
