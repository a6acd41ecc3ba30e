package com.mivinia.africafoot;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.mivinia.africafoot.model.APImodel;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class ApiModelTest extends AppTestBase {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void rowBuildersConvertDatesAndColourMinutes() {
        // API dates are at GMT+3 and shown in the device's zone; an unreadable date is shown as it is.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-5:00"));
        assertEquals("01/05 12:00", APImodel.matchDateBuilder("2030-05-01 20:00:00", 0));
        assertEquals("30 avr. 2030 23:30", APImodel.matchDateBuilder("2030-05-01 07:30:00", 1));
        assertEquals("30 avr. 2030", APImodel.matchDateBuilder("2030-05-01 07:30:00", 2));
        assertEquals("à définir", APImodel.matchDateBuilder("à définir", 0));

        // A colour of -1 leaves that part uncoloured; the apostrophe is drawn smaller.
        SpannableString minutes = APImodel.buildMinutesCountSpannableString("67", -1, Color.RED, 0.7f);
        assertEquals("67'", minutes.toString());
        assertEquals(0, minutes.getSpans(0, 2, ForegroundColorSpan.class).length);
        ForegroundColorSpan[] apostrophe = minutes.getSpans(2, 3, ForegroundColorSpan.class);
        assertEquals(1, apostrophe.length);
        assertEquals(Color.RED, apostrophe[0].getForegroundColor());
        RelativeSizeSpan[] size = minutes.getSpans(2, 3, RelativeSizeSpan.class);
        assertEquals(0.7f, size[0].getSizeChange(), 0f);
        assertEquals(2, minutes.getSpanStart(size[0]));

        ForegroundColorSpan[] spans = APImodel.buildMinutesCountSpannableString("9", Color.BLUE, -1, 0.7f)
                .getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.BLUE, spans[0].getForegroundColor());
    }
}
