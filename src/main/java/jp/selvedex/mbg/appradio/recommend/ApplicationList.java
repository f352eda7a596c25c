/*
 * Lists applications in a ListView and opens ApplicationDetail when one is tapped, passing the
 * chosen row through the shared AppSettings singleton instead of intent extras. onCreate sets the
 * layout, then initListView binds the adapter, and three buttons get listeners that are created
 * with the activity itself.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;

public class ApplicationList extends Activity implements
AdapterView.OnItemClickListener
{

	private ListView listView;

	AppSettings appSettings = AppSettings.getInstance();

	List applications;

	{
		// The list starts empty, and this same instance is passed to ApplicationListAdapter in
		// initListView.
		applications = new ArrayList();
	}

	private View.OnClickListener backButtonListener = new BackButtonListener(
			this);

	private View.OnClickListener categoryButtonListener = new CategoryButtonListener(
			this);

	private View.OnClickListener recommendedButtonListener = new RecommendedButtonListener(
			this);

	/**
	 * Must run after setContentView, because it looks up application_list_view in the current
	 * layout. The activity itself serves as the item click listener.
	 */
	void initListView() {
		listView = (ListView) findViewById(R.id.application_list_view);
		ApplicationListAdapter applicationListAdapter = new ApplicationListAdapter(
				this, applications, listView);
		listView.setAdapter(applicationListAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.application_list);

		initListView();

		Button appListBackButton = (Button) findViewById(R.id.application_back_button);
		appListBackButton.setOnClickListener(backButtonListener);

		Button assetCategoryButton = (Button) findViewById(R.id.application_category_button);
		assetCategoryButton.setOnClickListener(categoryButtonListener);

		Button recommendedButton = (Button) findViewById(R.id.list2_recommended_button);
		recommendedButton.setOnClickListener(recommendedButtonListener);
	}

	@Override
	public void onItemClick(AdapterView aAdapterView, View aView, int position,
			long id) {

		// The tapped position is stored in the singleton before ApplicationDetail starts, since
		// the intent carries no extras; for example, tapping the third row stores 2.
		appSettings.selectedApplicationIndex = position;

		Intent intent = new Intent(
				getApplicationContext(),
				ApplicationDetail.class);
		startActivity(intent);
	}
}
