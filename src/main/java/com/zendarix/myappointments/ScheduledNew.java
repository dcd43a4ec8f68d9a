/*
 * Shows the signed-in user's scheduled posts in a pull-to-refresh list and lets the user play,
 * delete or edit each one. TagNewsThread fetches a page of JSON from the server and appends each
 * post's fields to parallel lists, all at the same index. It then messages TagNewsHandler on the
 * handler's thread, which inflates one row for every list entry from currFrom onward. Delete and
 * edit each start a background thread that posts to the server and then messages its own handler;
 * the request parameters travel through fields such as news_id, viewId, editPost and editPostId.
 * The publish_time list doubles as the lock that guards both the lists and the paging counters.
 */
package com.zendarix.myappointments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zendarix.helper.ServerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduledNew extends Fragment {
	/**
	 * Returns getActivity(), which is null while the fragment is detached; most calls below use
	 * the result without a null check.
	 */
	private androidx.fragment.app.FragmentActivity getLifecycleActivity() { return getActivity(); }

	/**
	 * Preferences file "MyPref"; its "key_uid" value is sent as the user id with every fetch,
	 * delete and edit request.
	 */
	SharedPreferences loginpref;
	JSONObject jsonPage;
	LinearLayout layContent;
	LinearLayout ll;

	PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * currStart is the offset sent as the next page start, and currFrom is the first list index
	 * TagNewsHandler has not yet rendered; both return to 0 on a reset.
	 */
	int currStart = 0, currFrom = 0, density = 0;
	/**
	 * Each fetch takes a new generation, and so does each reset; a fetch adds its entries only while
	 * its generation is still the latest, so two fetches at once never both add.
	 */
	int fetchGeneration = 0;
	ScrollView mScrollView;
	/**
	 * The lists from here to like_count form one record per index, so an entry at index i in one
	 * list belongs to the post at index i in every other list.
	 */
	ArrayList<String> publish_time = new ArrayList<String>();

	ArrayList<String> onTwitter = new ArrayList<String>();
	ArrayList<String> onFacebook = new ArrayList<String>();
	ArrayList<String> onPinterest = new ArrayList<String>();
	ArrayList<String> onTumblr = new ArrayList<String>();
	ArrayList<String> type = new ArrayList<String>();
	ArrayList<String> youtube_url = new ArrayList<String>();
	ArrayList<String> image_name = new ArrayList<String>();
	ArrayList<String> sound_cloud_url = new ArrayList<String>();
	ArrayList<String> short_description = new ArrayList<String>();
	ArrayList<String> post_id = new ArrayList<String>();
	ArrayList<String> like_count = new ArrayList<String>();
	/**
	 * Holds the state from the previous pull event, so a refresh fires only on the move from
	 * RELEASE_TO_REFRESH to RESET.
	 */
	PullToRefreshBase.State prevState;
	private DisplayImageOptions options;
	public ProgressDialog ProgressDialog;
	TextView txtEmpty;

	/**
	 * Does nothing until onCreateView has set layContent; it then clears every list and row under
	 * the lock and starts a fetch from offset 0 without checking the network first.
	 */
	public void refreshData() {
		if(layContent!=null) {
			synchronized (publish_time) {
				fetchGeneration++;
				total_page = 1;
				currStart = currFrom = 0;
				layContent.removeAllViews();
				publish_time.clear();
				onTwitter.clear();
				onFacebook.clear();
				onPinterest.clear();
				onTumblr.clear();
				type.clear();
				youtube_url.clear();
				image_name.clear();
				sound_cloud_url.clear();
				short_description.clear();
				post_id.clear();
				like_count.clear();
			}

			showProgress();
			new TagNewsAsyncTask().execute("");
		}
	}

	/**
	 * Builds the list UI, wires the pull listener and starts the first fetch; any exception is
	 * printed and the root view is returned anyway, possibly only partly set up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		Log.e("ScheduledNew", "ScheduledNew");
		View Root = null;
		try {
			Root = inflater.inflate(R.layout.published, container, false);
			AppConfig.checkactivity = "ScheduledNew";
			mContext = getLifecycleActivity();
			layContent = (LinearLayout) Root.findViewById(R.id.layContent);

			loginpref = getLifecycleActivity().getSharedPreferences(
					"MyPref", 0);
			txtEmpty = (TextView) Root.findViewById(R.id.empty);
			progress = (ProgressBar)Root.findViewById(R.id.progressBar1);

			DisplayMetrics metrics = new DisplayMetrics();
			getLifecycleActivity().getWindowManager().getDefaultDisplay()
			.getMetrics(metrics);
			txtEmpty.setText("No news is scheduled at this time.");

			// Maps screen density to a size value: 60, 70, 80 and 90 for low, medium, high and
			// extra-high dpi, and 50 for every other density, including higher ones.
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				density = 60;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density = 70;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				density = 80;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				density = 90;
				break;

			default:
				density = 50;
			}

			// The same back_default drawable shows for an empty URL, while loading and on failure;
			// images are cached in memory and on disk and decoded as RGB_565.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.back_default)
			.showImageOnLoading(R.drawable.back_default)
			.showImageOnFail(R.drawable.back_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

			mPullRefreshScrollView = (PullToRefreshScrollView) Root
					.findViewById(R.id.pull_refresh_scrollview);
			// BOTH enables pulling from either end: pulling down reloads from the start, and
			// pulling up loads the next page.
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshScrollView
			.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

				@Override
				public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
						PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

					// The pull has been released past the threshold and has finished resetting, so
					// exactly one refresh runs for each completed pull.
					if (prevState != null && state == PullToRefreshBase.State.RESET && prevState == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
						Log.v("mode", "Refreshing");
						// Pull up appends the next page without clearing, because currStart and
						// currFrom keep their values.
						if (direction == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
							showProgress();
							if (isNetworkAvailable(getLifecycleActivity())) {
								new TagNewsAsyncTask().execute("");
							} else {
								removeProgress();
								showAlertDialog(getLifecycleActivity(),
										"No Internet Connection",
										"You don't have Internet connection.",
										false);
							}
						}

						// Pull down resets the lists, counters and rows just as refreshData does,
						// then fetches again from offset 0.
						if (direction == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
							synchronized (publish_time) {
								fetchGeneration++;
								total_page = 1;
								currStart = currFrom = 0;
								layContent.removeAllViews();
								publish_time.clear();
								onTwitter.clear();
								onFacebook.clear();
								onPinterest.clear();
								onTumblr.clear();
								type.clear();
								youtube_url.clear();
								image_name.clear();
								sound_cloud_url.clear();
								short_description.clear();
								post_id.clear();
								like_count.clear();
							}

							showProgress();
							if (isNetworkAvailable(getLifecycleActivity())) {
								new TagNewsAsyncTask().execute("");
							} else {
								removeProgress();
								showAlertDialog(getLifecycleActivity(),
										"No Internet Connection",
										"You don't have Internet connection.",
										false);
							}
						}
					}
					// Recorded after the checks above so that the next event compares against this
					// one.
					prevState = state;
				}
			});

			mScrollView = mPullRefreshScrollView.getRefreshableView();

			// Initial load; with no connection the spinner is hidden and an alert is shown
			// instead.
			showProgress();
			if (isNetworkAvailable(getLifecycleActivity())) {
				new TagNewsAsyncTask().execute("");
			} else {
				removeProgress();
				showAlertDialog(getLifecycleActivity(), "No Internet Connection",
						"You don't have Internet connection.", false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return Root;
	}

	/**
	 * perPage is both the page size sent to the server and the cap on how many entries one fetch
	 * keeps; total_page is computed but not read in this class.
	 */
	int total_page = 1, perPage = 36;
	JSONArray json;

	/**
	 * Created while the fragment is constructed, so it runs on that thread's looper; each message
	 * renders whatever the lists hold beyond currFrom, even after a failed fetch.
	 */
	Handler TagNewsHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llp2.weight = 0.33f;
			// Ends the pull indicator first, so it stops even when rendering then throws.
			mPullRefreshScrollView.onRefreshComplete();
			txtEmpty.setVisibility(View.GONE);
			try {
				// Rendering holds the same lock the fetch thread appends under, so the lists
				// cannot grow in the middle of this loop.
				synchronized (publish_time) {
				if (publish_time.size() > 0) {
					txtEmpty.setVisibility(View.GONE);

					int i;
					// Starts at currFrom so rows built by earlier messages are not built again;
					// for example, with 36 rows shown and 72 entries, indices 36 to 71 are
					// inflated.
					for (i = currFrom; i < publish_time.size(); i++) {
						View row =null;										
						LayoutInflater inflater = (LayoutInflater)getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
						row = inflater.inflate(R.layout.row_schedule, null);
						AspectRatioImageView imgMain = (AspectRatioImageView) row
								.findViewById(R.id.imgMain);
						ImageView btnPlayVideo = (ImageView) row
								.findViewById(R.id.btn_playvideo);
						
						
						WebView webView = (WebView) row
								.findViewById(R.id.webView);
						
						LinearLayout leyImage = (LinearLayout) row
								.findViewById(R.id.leyImage);
						LinearLayout leyVideo = (LinearLayout) row
								.findViewById(R.id.leyVideo);
						LinearLayout leySound = (LinearLayout) row
								.findViewById(R.id.leySound);
						ImageView imgFacebook = (ImageView) row
								.findViewById(R.id.imgFacebook);
						ImageView imgTwitter = (ImageView) row
								.findViewById(R.id.imgTwitter);
						ImageView imgPinterest = (ImageView) row
								.findViewById(R.id.imgPinterest);
						ImageView imgTumblr = (ImageView) row
								.findViewById(R.id.imgTumblr);
						ImageView imgpulse = (ImageView) row
								.findViewById(R.id.imgpulse);
						ImageView imgDelete = (ImageView) row
								.findViewById(R.id.imgDelete);
						ImageView imgEdit = (ImageView) row
								.findViewById(R.id.imgEdit);
						TextView txtTime = (TextView) row
								.findViewById(R.id.txtTime);
						TextView txtDiscription = (TextView) row
								.findViewById(R.id.txtDiscription);
						TextView textCount = (TextView) row
								.findViewById(R.id.textCount);

						// A flag of "0" keeps the network icon hidden; any other value, including
						// a missing one stored as "0" only for Pinterest and Tumblr, shows it.
						if (!onFacebook.get(i).toString().equals("0")) {
							imgFacebook.setVisibility(View.VISIBLE);
						}

						if (!onTwitter.get(i).toString().equals("0")) {
							imgTwitter.setVisibility(View.VISIBLE);
						}
						if (!onPinterest.get(i).toString().equals("0")) {
							imgPinterest.setVisibility(View.VISIBLE);
						}
						if (!onTumblr.get(i).toString().equals("0")) {
							imgTumblr.setVisibility(View.VISIBLE);
						}
						// Parses the server time with the pattern "yyyy-MM-d H:m"; a value that
						// fails to parse gives an empty label.
						txtTime.setText(formattedDateFromString(
								"yyyy-MM-d H:m", "MMM d, yyyy h:mm a",
								publish_time.get(i)));
						txtDiscription.setText(short_description.get(i));
						// The description view's tag becomes the numeric post id so EditHandler can
						// find it with findViewWithTag(editPostId). A post_id that is not an integer
						// throws here and ends rendering of this batch.
						txtDiscription.setTag(Integer.parseInt(post_id.get(i)
								.toString()));
						// The row and each clickable child take the list index as their id, and
						// the click handlers read it back with getId() to find the post.
						row.setId(i);
						imgMain.setId(i);
						// type "image" shows the image, "youtube" shows the video thumbnail, and
						// any other type falls through to the sound layout.
						if (type.get(i).equals("image")) {
							imgMain.setImageResource(R.drawable.mainlogo);
							ImageLoader.getInstance().displayImage(
									encodeUrl(image_name.get(i)), imgMain,
									options, null, null);
							leyImage.setVisibility(View.VISIBLE);
							leyVideo.setVisibility(View.GONE);
							leySound.setVisibility(View.GONE);
						} else if (type.get(i).equals("youtube")) {
							btnPlayVideo.setId(i);
							leyImage.setVisibility(View.GONE);
							leySound.setVisibility(View.GONE);
							leyVideo.setVisibility(View.VISIBLE);
							int Length = youtube_url.get(i).toString()
									.split("=").length;
							AspectRatioImageView feedImageView = (AspectRatioImageView) row
									.findViewById(R.id.feedImageView);
							
							video_id = "";
							String vId = "";
							String expression = youtube_url.get(i)
									.toString();
							// Group 7 captures the text after the last youtu.be/, v/, /u/w/,
							// embed/ or watch? marker, minus an optional ?, v and =, and ends at
							// the first #, & or ?.
							String pattern = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

							Pattern compiledPattern = Pattern.compile(pattern,
									Pattern.CASE_INSENSITIVE);
							Matcher matcher = compiledPattern
									.matcher(expression);
							if (matcher.matches()) {
								vId = matcher.group(7);
								// Only an 11-character capture is accepted; otherwise video_id
								// stays empty and the thumbnail URL has an empty id segment.
								if (vId != null && vId.length() == 11) {
									video_id = vId;
								}
								System.out.println(video_id);
							}
							// The thumbnail comes from YouTube's image host and uses the
							// high-quality default frame.
							ImageLoader.getInstance().displayImage(
									"http://img.youtube.com/vi/" + video_id
											+ "/hqdefault.jpg", feedImageView,
									options, null, null);
						} else {
							// Any type other than "image" or "youtube" is treated as sound;
							// tapping the layout opens WebViewSound with that index's
							// sound_cloud_url.
							leyImage.setVisibility(View.GONE);
							leySound.setVisibility(View.VISIBLE);
							leyVideo.setVisibility(View.GONE);
							leySound.setId(i);
							leySound.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(
											getLifecycleActivity(),
											WebViewSound.class);
									intent.putExtra("extra_url",
											sound_cloud_url.get(view.getId()));
									getLifecycleActivity().startActivity(intent);
								}
							});
						}

						// Shows the spinner and saves the post id and index in news_id and viewId
						// before confirming, because DeleteThread and DeleteHandler read them from
						// those fields.
						imgDelete.setId(i);
						imgDelete
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showProgress();
								news_id = post_id.get(v.getId());
								viewId = v.getId();
								new AlertDialog.Builder(
										getLifecycleActivity())
								.setMessage(
										"Do you want to Delete?")
										.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														showProgress();
														if (isNetworkAvailable(getLifecycleActivity())) {
															new DeleteAsyncTask()
															.execute();
														} else {
															showAlertDialog(
																	getLifecycleActivity(),
																	"No Internet Connection",
																	"You don't have Internet connection.",
																	false);
														}
													}
												})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																// Declining only hides the spinner; the lists and
																// rows are left as they were.
																removeProgress();
															}
														}).show();
							}
						});
						
						// Reparses the stored URL with the same pattern, so an id that is not 11
						// characters long reaches the player as an empty string.
						btnPlayVideo.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								viewId = view.getId();
								input = youtube_url.get(viewId).toString();
								String vId = "";
								String expression = input.toString();
								String pattern = "^.*((youtu.be" + "\\/)"
										+ "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";

								Pattern compiledPattern = Pattern
										.compile(pattern,
												Pattern.CASE_INSENSITIVE);
								Matcher matcher = compiledPattern
										.matcher(expression);
								if (matcher.matches()) {
									String groupId = matcher.group(7);
									if (groupId != null && groupId.length() == 11) {
										vId = groupId;
									}
									System.out.println(vId);
								}
								// The player opens only when the YouTube API service reports
								// SUCCESS; otherwise the tap does nothing. It starts at 0 ms with
								// autoplay and lightbox mode on.
								if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getLifecycleActivity())
										.equals(YouTubeInitializationResult.SUCCESS)) {
									getLifecycleActivity().startActivity(
											YouTubeStandalonePlayer
											.createVideoIntent(
													getLifecycleActivity(),
													"YOUR_YOUTUBE_API_KEY",
													vId, 0, true, true));
								}
							}
						});

						// Opens a full-screen dialog prefilled with the post's current
						// description, using the index stored in the edit icon's id.
						imgEdit.setId(i);
						imgEdit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								final Dialog dialog = new Dialog(
										getLifecycleActivity());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.row_dilauge);
								dialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(
												android.graphics.Color.TRANSPARENT));
								dialog.getWindow().setLayout(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);
								final Button btnYes = (Button) dialog
										.findViewById(R.id.btnYes);
								Button btnCancle = (Button) dialog
										.findViewById(R.id.btnCancle);
								final EditText edtPlaceName = (EditText) dialog
										.findViewById(R.id.edtPlaceName);
								// Inside this listener the local name type refers to the font, not
								// to the type list field.
								Typeface type = Typeface.createFromAsset(
										getLifecycleActivity().getAssets(),
										"fonts/Candara.ttf");
								edtPlaceName.setTypeface(type,
										Typeface.NORMAL);
								edtPlaceName.setText(short_description.get(v
										.getId()));
								btnYes.setTypeface(type, Typeface.NORMAL);
								btnYes.setId(v.getId());
								btnYes.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
										showProgress();
										editPost = edtPlaceName.getText()
												.toString().trim();
										// Parses the post id as an integer, so a non-numeric
										// post_id throws inside the click handler.
										editPostId = Integer
												.parseInt(post_id.get(v.getId()));
										if (isNetworkAvailable(getLifecycleActivity())) {
											// The local description is replaced before the request
											// is sent, and only when a network is available.
											short_description.set(v.getId(), editPost);
											new EditAsyncTask().execute();
										} else {
											showAlertDialog(
													getLifecycleActivity(),
													"No Internet Connection",
													"You don't have Internet connection.",
													false);
										}
									}
								});

								btnCancle
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						});

						// An empty listener makes the row clickable without starting any action.
						row.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						layContent.addView(row);
					}
					// After the loop, i equals the list size, so the next message starts after the
					// last row added here.
					currFrom = i;
				} else {
					// Shown only when the lists are empty after a fetch, for example on the first
					// load when the server returns no dated entries.
					txtEmpty.setVisibility(View.VISIBLE);
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeProgress();
		}
	};

	/**
	 * Percent-escapes only space, ^, `, {, | and }; for example "a b|c" becomes "a%20b%7Cc".
	 * Existing % signs are left as they are, and a null url throws.
	 */
	public static String encodeUrl(String url) {
		if (url.contains(" "))
			url = url.replace(" ", "%20");
		if (url.contains("^"))
			url = url.replace("^", "%5E");
		if (url.contains("`"))
			url = url.replace("`", "%60");
		if (url.contains("{"))
			url = url.replace("{", "%7B");
		if (url.contains("|"))
			url = url.replace("|", "%7C");
		if (url.contains("}"))
			url = url.replace("}", "%7D");

		return url;
	}

	/**
	 * Returns an empty string when parsing fails for any reason; the output format uses the
	 * default locale.
	 */
	public static String formattedDateFromString(String inputFormat,
			String outputFormat, String inputDate) {
		SimpleDateFormat mParsedDate = new SimpleDateFormat(inputFormat,
				Locale.getDefault());
		String dateString = "";
		try {
			Date mDate = mParsedDate.parse(inputDate);
			dateString = new SimpleDateFormat(outputFormat).format(mDate)
					.toString();
		} catch (Exception e) {

		}
		return dateString;
	}

	/**
	 * Claims a new generation on start, fetches from currStart, and always messages TagNewsHandler
	 * at the end, even when the request or parsing fails.
	 */
	private class TagNewsThread extends Thread {
		@Override
		public void run() {
			final int generation;
			synchronized (publish_time) {
				// The increment makes any fetch already in flight stale, so only the most recently
				// started fetch or reset adds entries.
				generation = ++fetchGeneration;
			}
			try {
				String response = new ServerData(getLifecycleActivity())
				.getPublished(
						AppConfig.URL_SCHEDULED,
						loginpref.getString("key_uid", ""),
						currStart + "", perPage + "",
						"" + AppConfig.secure_key);
				JSONObject object = new JSONObject(response);

				json = object.getJSONArray("data");
				// Counts pages in the returned array; for example, 40 entries with perPage 36
				// gives 1.11, which rounds up to 2.
				double tempPage = json.length();
				tempPage /= perPage;
				try {
					Log.v("dobule", "" + Math.ceil(tempPage));
					total_page = (int) Math.ceil(tempPage);
					Log.v("total", "" + total_page);
					Log.v("total Record", "" + json.length());

					// Caps the count at the array length; with currStart 0 and 50 entries, nextTot
					// is 36, and with 20 entries it is 20.
					int nextTot = currStart + perPage;
					if (nextTot > json.length())
						nextTot = json.length();
					else
						nextTot = currStart + perPage;
					int i;
					// The page is added, and currStart moved on, under one lock, so a fetch that
					// starts meanwhile asks for the next page.
					synchronized (publish_time) {
					for (i = 0; i < nextTot; i++) {
						JSONObject jsonObject = json.getJSONObject(i);
						// Entries with a null publishing_time are skipped, but the loop still
						// counts them, so i ends at nextTot either way.
						if (generation == fetchGeneration && !jsonObject.isNull("publishing_time")) {
							publish_time.add(jsonObject
									.getString("publishing_time"));
							onTwitter.add(jsonObject.getString("onTwitter"));
							onFacebook.add(jsonObject.getString("onFacebook"));
							// A null Pinterest or Tumblr flag is stored as "0" so that index
							// alignment holds and the icon stays hidden.
							if (jsonObject.isNull("onPinterest")) {
								onPinterest.add("0");
							} else {
								onPinterest.add(jsonObject
										.getString("onPinterest"));
							}
							if (jsonObject.isNull("onTumblr")) {
								onTumblr.add("0");
							} else {
								onTumblr.add(jsonObject.getString("onTumblr"));
							}
							type.add(jsonObject.getString("type"));
							youtube_url.add(jsonObject
									.getString("youtube_url"));
							image_name.add(jsonObject.getString("image_name"));
							sound_cloud_url.add(jsonObject
									.getString("sound_cloud_url"));
							short_description.add(jsonObject
									.getString("short_description"));
							post_id.add(jsonObject.getString("post_id"));
						}
					}
					// A stale fetch leaves currStart alone; otherwise it advances by nextTot, for
					// example from 0 to 36 after a full first page.
					if (generation == fetchGeneration) currStart = currStart + i;
					}
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent outside both try blocks, so the spinner is removed and the pull indicator ends
			// even after an error.
			TagNewsHandler.sendMessage(TagNewsHandler.obtainMessage());
		}
	}

	/**
	 * doInBackground only starts a separate thread, so the real work runs on that thread and the
	 * task returns null at once.
	 */
	private class TagNewsAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new TagNewsThread().start();
			return null;
		}
	}

	/**
	 * Sends news_id to the delete endpoint; an exception leaves response empty, which
	 * DeleteHandler reports as a failure.
	 */
	private class DeleteThread extends Thread {
		@Override
		public void run() {
			String response = "";
			try {
				response = new ServerData(getLifecycleActivity())
				.deleteNews(AppConfig.URL_SCHEDULED_DELETE,
						loginpref.getString("key_uid", ""),
						news_id, AppConfig.secure_key);
				Log.v("response", response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ServerData answers "" when the request fails.
			DeleteHandler.sendMessage(DeleteHandler.obtainMessage(response.equals("") ? 0 : 1));
		}
	}

	/**
	 * viewId is the list index saved by the delete click. The row is removed only when the server
	 * answered.
	 */
	Handler DeleteHandler = new Handler() {
		// msg.what is 1 when the server returned any non-empty text; the search on layContent
		// matches the row whose id equals the stored index.
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == 1) {
					layContent.removeView(layContent.findViewById(viewId));
					Toast.makeText(getLifecycleActivity(), "Scheduled post is deleted.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getLifecycleActivity(), "Scheduled post could not be deleted.",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			removeProgress();
		}
	};

	private class DeleteAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new DeleteThread().start();
			return null;
		}
	}

	/**
	 * Sends editPostId and editPost as set by the dialog; EditHandler is messaged even when the
	 * request throws.
	 */
	private class EditThread extends Thread {
		@Override
		public void run() {
			String response = "";
			try {
				response = new ServerData(getLifecycleActivity())
				.editNews(AppConfig.URL_SCHEDULED_EDIT,
						loginpref.getString("key_uid", ""),
						editPostId + "", editPost,
						AppConfig.secure_key);
				Log.v("response", response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			EditHandler.sendMessage(EditHandler.obtainMessage());
		}
	}

	/**
	 * Written on the UI thread by the edit dialog and read later by EditThread and EditHandler.
	 */
	String editPost = "";
	int editPostId = 0;
	/**
	 * The local text is updated with editPost whatever the server returned. Finding the view
	 * relies on the tag assigned when the row was built.
	 */
	Handler EditHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				TextView txtDiscription = (TextView) getView()
						.findViewWithTag(editPostId);
				txtDiscription.setText(editPost);
				Toast.makeText(getLifecycleActivity(), "Scheduled post is updated.",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeProgress();
		}
	};

	private class EditAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			new EditThread().start();
			return null;
		}
	}

	CharSequence input;
	String video_id;
    /**
     * viewId holds the list index of the row last tapped for delete or video playback.
     */
    int viewId = 0,viewCount = 0;
	String news_id = "";
	/**
	 * Static, so each instance of this fragment shares the last spinner and context set by
	 * onCreateView.
	 */
	static ProgressBar progress;
	static Context mContext;

	/**
	 * Tries a micro video thumbnail first; if that gives null, it calls MediaMetadataRetriever
	 * through reflection, and it returns null on any exception.
	 */
	static public Bitmap getVidioThumbnail(String filePath) {
		if (Build.VERSION.SDK_INT >= 8) {
			Bitmap b = ThumbnailUtils.createVideoThumbnail(filePath,
					MediaStore.Video.Thumbnails.MICRO_KIND);
			if (b != null)
				return b;
		}

		// MediaMetadataRetriever is loaded by reflection as a fallback
		Class<?> mediaMetadataRetriever = null;
		Object mediaMetadataRetrieverInstance = null;
		try {
			mediaMetadataRetriever = Class
					.forName("android.media.MediaMetadataRetriever");
			mediaMetadataRetrieverInstance = mediaMetadataRetriever
					.newInstance();
			mediaMetadataRetriever.getMethod("setDataSource", String.class)
			.invoke(mediaMetadataRetrieverInstance, filePath);
			// On SDK 9 and below captureFrame is used; newer versions try the embedded picture
			// first and then fall back to getFrameAtTime.
			if (Build.VERSION.SDK_INT <= 9)
				return (Bitmap) mediaMetadataRetriever.getMethod("captureFrame")
				.invoke(mediaMetadataRetrieverInstance);
			else {
				byte[] data = (byte[]) mediaMetadataRetriever.getMethod(
						"getEmbeddedPicture").invoke(
								mediaMetadataRetrieverInstance);
				Bitmap b = null;
				if (data != null) {
					b = BitmapFactory
							.decodeByteArray(data, 0, data.length);
					if (b != null)
						return b;
				}
				return (Bitmap) mediaMetadataRetriever.getMethod("getFrameAtTime")
						.invoke(mediaMetadataRetrieverInstance);
			}
		} catch (Exception ex) {
		} finally {
			// Releases the retriever whenever one was created, including after an early return or
			// an exception.
			try {
				if (mediaMetadataRetrieverInstance != null)
					mediaMetadataRetriever.getMethod("release").invoke(
							mediaMetadataRetrieverInstance);
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/**
	 * Catches the NullPointerException that occurs when progress has not been set yet.
	 */
	void showProgress() {
		try {
			progress.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showProgress, this throws if called before onCreateView has set progress.
	 */
	void removeProgress() {
		progress.setVisibility(View.GONE);
	}

	/**
	 * Posts to the spinner's thread a dialog showing AppConfig.alertmsg; progress and mContext
	 * must already be set by onCreateView, or this throws.
	 */
	public static void method1() {
		progress.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(mContext);
				dialog.setContentView(R.layout.notificationopenalert);
				dialog.setTitle("Pulse User 24/7");
				TextView textTitle = (TextView) dialog
						.findViewById(R.id.edt_email);
				textTitle.setText(AppConfig.alertmsg);
				Button btnSubmit = (Button) dialog
						.findViewById(R.id.btn_submit);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

				// All three known gps_type values give the same "Ok" and "Cancel" labels; any
				// other value keeps the layout's own text.
				if (AppConfig.gps_type.equals("gps")) {
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				} else if (AppConfig.gps_type.equals("gpsend")) {
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				} else if (AppConfig.gps_type.equals("gcmetaupdate")) {
					btnSubmit.setText("Ok");
					btnCancel.setText("Cancel");
				}

				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// "gps" opens TrackProvider and leaves the dialog open, the other two
						// types only dismiss, and any other type does nothing.
						if (AppConfig.gps_type.equals("gps")) {
							Intent i = new Intent(mContext,
									TrackProvider.class);
							mContext.startActivity(i);
						} else if (AppConfig.gps_type.equals("gpsend")) {
							dialog.dismiss();
						} else if (AppConfig.gps_type.equals("gcmetaupdate")) {
							dialog.dismiss();
						}

					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * True only when an active network exists and reports connected or connecting, available, and
	 * connected; a null Context throws.
	 */
	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((cm.getActiveNetworkInfo() != null)
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * status chooses the icon, edit_icon for true and fail for false, and every call in this class
	 * passes false; the OK button only closes the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.edit_icon : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}
}
