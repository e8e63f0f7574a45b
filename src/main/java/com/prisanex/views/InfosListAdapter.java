/*
 * Inflates one item per URL of an Infos page for InfosListLayout, tagging both the item and its
 * picture view with the URL. The refresh button shows the progress bar, hides itself and asks the
 * context, which must implement InfosListLayoutInterface, to reload the parent's current screen
 * with flag true. drawToBmp unwraps a BitmapDrawable and maps null to null.
 */
package com.prisanex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.aou.classes.wallapper.R;
import com.prisanex.model.Infos;

public class InfosListAdapter {
	private Context context;
	private Infos infos;

	public InfosListAdapter(Context context, Infos infos) {
		this.context = context;
		this.infos = infos;
	}

	public int getCount() {
		return infos.urls.size();
	}

	public View getView(int position, final InfosListLayout parent) {
		// Passing false inflates with the parent's layout params but leaves the parent to add the
		// view.
		final View view = LayoutInflater.from(context).inflate(R.layout.infos_item, parent, false);
		view.setTag(infos.urls.get(position));
		view.findViewById(R.id.news_pic).setTag(infos.urls.get(position));
		view.findViewById(R.id.refreshbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.listprogressBar).setVisibility(View.VISIBLE);
				v.setVisibility(View.GONE);
				((InfosListLayoutInterface) context).onCurChileCtrlScreen(parent.screen, 0, true);
			}
		});
		return view;
	}

	public Bitmap drawToBmp(Drawable drawable) {
		// Any non-null drawable must be a BitmapDrawable or the cast throws.
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}
}
