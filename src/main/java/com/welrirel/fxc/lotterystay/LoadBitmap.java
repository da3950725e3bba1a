/*
 * Fixed lists of drawable resource ids: one for the lottery, two for the cards. They are built
 * once with Arrays.asList and returned as the same fixed-size list objects.
 */
package com.welrirel.fxc.lotterystay;

import com.welrirel.fxc.app_lotterystay.R;

import java.util.Arrays;
import java.util.List;

class LoadBitmap {

    private List<Integer> lotteryBitmaps = Arrays.asList(
            R.drawable.tran_bk
    );

    List<Integer> getLotteryBitmaps() {
        return lotteryBitmaps;
    }

    private List<Integer> cardBitmaps = Arrays.asList(
            R.drawable.tran_bk,
            R.drawable.tran_bk
    );

    public List<Integer> getCardBitmaps() {
        return cardBitmaps;
    }
}
