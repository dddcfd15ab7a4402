/*
 * Shows the ourapps layout, and its moreapps button opens the developer's page in the store or the
 * browser.
 */
package com.gp.funnysoundeffects;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** Tells of the developer's other apps and opens the developer's store page. */
public class OurApps extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ourapps);

		Button moreApps = findViewById(R.id.moreapps);
		moreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain ACTION_VIEW of a web uri leaves the choice of app to the system.
				Intent toMarket = new Intent(Intent.ACTION_VIEW);
				toMarket.setData(Uri.parse("http://play.google.com/store/apps/developer?id=SampleDeveloper"));
				startActivity(toMarket);
			}
		});
	}
}
