/*
 * On a tap in the chapter list, records the chapter at that position on FavoriteActivity and opens
 * an exam over it through openChapterExam.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

final class FavoriteFolderItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteActivity activity;
	
	FavoriteFolderItemClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Stored on the activity first, since openChapterExam reads it from there.
		activity.selectedChapter = activity.chapterAdapter.getQuestion(position);
		
		activity.openChapterExam();
	}
}
