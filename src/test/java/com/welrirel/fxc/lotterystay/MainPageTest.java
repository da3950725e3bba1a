package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainPageTest extends LotteryTestHost {

    @Test
    public void loadsQuestionAndOptions() {
        Intent intent = new Intent().putExtra("GameID", "39");
        LotteryMainActivity main = Robolectric.buildActivity(LotteryMainActivity.class, intent).setup().get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        assertEquals("Which planet is known as the Red Planet?", main.qaTitle.getText().toString());
        assertEquals("Mars", main.qa2.getText().toString());
    }
}
