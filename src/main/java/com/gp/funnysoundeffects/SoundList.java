package com.gp.funnysoundeffects;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of the sound list, by position: the string resource id of each sound's title, in the
 * order of the raw sounds sound1 to sound45, and last the row that leads to the developer's page.
 */
public class SoundList {

	/**
	 * Position n from 0 to 44 holds the title of raw sound n+1, e.g. position 3 is sound4.
	 * Position 45, the last of 46 rows, is moreapps, so new sounds go before it.
	 */
	private final List<Integer> titleIds = Arrays.asList(
			R.string.sound1,
			R.string.sound2,
			R.string.sound3,
			R.string.sound4,
			R.string.sound5,
			R.string.sound6,
			R.string.sound7,
			R.string.sound8,
			R.string.sound9,
			R.string.sound10,
			R.string.sound11,
			R.string.sound12,
			R.string.sound13,
			R.string.sound14,
			R.string.sound15,
			R.string.sound16,
			R.string.sound17,
			R.string.sound18,
			R.string.sound19,
			R.string.sound20,
			R.string.sound21,
			R.string.sound22,
			R.string.sound23,
			R.string.sound24,
			R.string.sound25,
			R.string.sound26,
			R.string.sound27,
			R.string.sound28,
			R.string.sound29,
			R.string.sound30,
			R.string.sound31,
			R.string.sound32,
			R.string.sound33,
			R.string.sound34,
			R.string.sound35,
			R.string.sound36,
			R.string.sound37,
			R.string.sound38,
			R.string.sound39,
			R.string.sound40,
			R.string.sound41,
			R.string.sound42,
			R.string.sound43,
			R.string.sound44,
			R.string.sound45,
			R.string.moreapps);

	public int size() {
		return titleIds.size();
	}

	/**
	 * Arrays.asList gives a fixed-size list: callers cannot add or remove rows.
	 */
	public List<Integer> getTitleIds() {
		return titleIds;
	}
}
