/*
 * Shows a song search dialog driven by an on-screen keypad. Key presses edit a text view, and each
 * text change stores the query in currentLetter and requests the first page of results; later
 * pages are fetched as the list asks for more. When the query is empty and AccessUserComponent
 * reports no access users, a QR code replaces the list and no request is sent. An access listener
 * leaves that view once users appear. Paging state (startIdx, mIsLoadDone, songListRequest,
 * lastLetter) is shared by getSongList, its response callbacks and showCodeViewIfNeed, which
 * resets it before each new first-page load.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListFocusRecyclerViewAdapter2;
import com.iflytek.aichang.tv.adapter.common.PositionSelectionListener;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.componet.AccessUserComponent;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.QrCodeListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetSongListRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.widget.KeypadButton;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.KeyActionAllow;
import com.iflytek.utils.phone.PhoneUtil;
import com.iflytek.utils.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Observer;

public class SongRecordKtvFragment extends DialogFragment implements
		View.OnClickListener {

	/**
	 * True while no access user is known. Combined with an empty currentLetter, it makes
	 * showCodeViewIfNeed show the QR code instead of the list.
	 */
	boolean isShowCodeView;// 显示二维码
	SongListFocusRecyclerViewAdapter2 adapter;
	SongListRecyclerView songRecyclerView;
	private Observer observer;
	private LoadingImage loadingImage;
	private View fragment, codeView, searchResultView;
	private TextView errorTv, mEdit, searchResultTv;
	private GetSongListRequest songListRequest;
	/**
	 * One-based index of the next song to request. Each received page advances it by the page's
	 * song count, and showCodeViewIfNeed resets it to 1.
	 */
	private int startIdx = 1;
	/**
	 * Query of the most recently sent request, compared in getSongList to skip re-sending the same
	 * page while a request is in flight.
	 */
	private String lastLetter;
	private int total;
	protected static final int PAGE_SONG_SIZE = 5;

	String currentLetter;//当前搜索的字符，歌手的姓，歌名的拼音首字母等
	/**
	 * Set once a response shows that all results are loaded, so onLoadMore stops requesting; every
	 * new search clears it.
	 */
	boolean mIsLoadDone = false;
	private MiniKeyDialogFragment keyDialogFragment;

    @Override
    public void dismiss() {
        // The character picker is its own dialog, so it is closed first; any in-flight page
        // request is then canceled after this dialog goes away.
        if(keyDialogFragment!=null&&keyDialogFragment.isAdded()){
            keyDialogFragment.dismiss();
        }
        super.dismiss();
        if(songListRequest!=null) songListRequest.cancel();
    }

	public static SongRecordKtvFragment newInstance() {
		SongRecordKtvFragment fragment = new SongRecordKtvFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Receives song updates posted through EventBus on the main thread and rebinds the row whose
	 * resourceno matches.
	 */
	public void onEventMainThread(SongEntity data) {

		int position = adapter.getPositionByResourceNo(data.resourceno);
		// A position of -2 from the adapter skips the update entirely.
		if (position != -2) {
			// Focus state is read before notifyItemChanged, because rebinding the row can drop
			// focus from it.
			boolean setFocus = songRecyclerView.hasFocusWithin()
					&& songRecyclerView.getCurrentPostion() == position;
			adapter.notifyItemChanged(position);
			if (setFocus) {
				// Posting defers the refocus until after the changed row has been rebound.
				songRecyclerView.post(new Runnable() {
					@Override
					public void run() {
						songRecyclerView.focusButton();
					}
				});
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration here is paired with unregister in onDestroy, so events arrive for the
		// fragment's whole life, even while its view is gone.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getShowsDialog()) {
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// 允许的按键事件只放行音量键，其余按键在此处消费
					boolean ret = true;
					// Returning true marks a key as handled. Events rejected by
					// allowDPadDownRepeat go no further; among allowed ones, the three volume keys
					// still return true, while every other key returns false so the dialog
					// processes it normally.
					if (KeyActionAllow.allowDPadDownRepeat(event)) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_VOLUME_UP:
							case KeyEvent.KEYCODE_VOLUME_DOWN:
							case KeyEvent.KEYCODE_VOLUME_MUTE:
								break;
							default:
								ret = false;
								break;
						}
					}
					return ret;
				}
			});
			Window window = getDialog().getWindow();
			// The window spans the full width and the screen height minus the fhd_188 dimension,
			// anchored top-left, with no dimming behind it.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					PhoneUtil.getScreenHeight()
							- getResources().getDimensionPixelSize(
							R.dimen.fhd_188));
			window.setDimAmount(0F);
			window.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			window.setGravity(Gravity.TOP | Gravity.LEFT);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the addAccessListener call made by initView during onCreateView.
		AccessUserComponent.getInstance().removeAccessListener(accessListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragment = inflater.inflate(R.layout.choose_song_fragment, container,
				false);
		initView(fragment);
		Logger.xlz4Log().d("创建点歌View");
		return fragment;
	}

	AccessUserComponent.OnAccessListener accessListener = new AccessUserComponent.OnAccessListener() {
		@Override
		public void notifyChanged(AccessUserInfo[] userInfo) {
			// Only matters while the QR code is showing; once the list has been loaded, user
			// changes are ignored.
			if(!isShowCodeView)return;
			isShowCodeView = userInfo == null;
			// A non-empty query keeps the current search untouched. When no users are known,
			// showCodeViewIfNeed keeps the QR view. Otherwise it has already hidden the code,
			// shown loading and reset startIdx, so the default list is fetched from the first
			// page.
			if (!StringUtil.isEmpty(currentLetter) || showCodeViewIfNeed()) return;
			mIsLoadDone = false;
			if (!isShowCodeView){
				getSongList(currentLetter, 1, 10);
			}
		}

	};

	private void initView(View v) {
		errorTv = (TextView) v.findViewById(R.id.tv_error);//错误提示的TextView

		loadingImage = (LoadingImage) v.findViewById(R.id.loading);//加载中的提示

		mEdit = (TextView) v.findViewById(R.id.tv_edit_content);//输入内容的编辑框
		mEdit.addTextChangedListener(mTextWatcher);
		GridLayout grid = (GridLayout) v.findViewById(R.id.grid_keypad);//键盘容器
		for (int i = 0; i < grid.getChildCount(); i++) {
			grid.getChildAt(i).setOnClickListener(this);
		}
		codeView = v.findViewById(R.id.search_down_code);//点歌时的二维码

		searchResultView = v.findViewById(R.id.search_result_layout);//搜索结果页的顶端那个搜索结果有多少
		searchResultTv = (TextView) v.findViewById(R.id.search_result_tv);

		songRecyclerView = (SongListRecyclerView) v
				.findViewById(R.id.songListview);
		songRecyclerView.setNextFocusLeftId(R.id.btn_clear);

		// 列表首次有子项布局后初始化一次
		songRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (songRecyclerView.getChildCount() > 0) {
					songRecyclerView.removeOnLayoutChangeListener(this);
					songRecyclerView.measureItems();
				}
			}
		});

		songRecyclerView.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
			@Override
			public boolean onLoadMore() {
				// Requests the next page from startIdx with the current query. Returning false
				// leaves the list's own handling unchanged.
				if (!mIsLoadDone) {
					getSongList(currentLetter, startIdx, 10);
				}
				return false;
			}
		});

		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		songRecyclerView.setLayoutManager(manager);

		adapter = new SongListFocusRecyclerViewAdapter2(getActivity(), songRecyclerView, R.layout.song_list_item_small);

		adapter.setSelectionListener(new PositionSelectionListener() {
			@Override
			public void onPositionSelected(int position) {
				songRecyclerView.setPosition(position);
			}
		});

		songRecyclerView.setAdapter(adapter);

		AccessUserComponent.getInstance().addAccessListener(accessListener);
		// The initial mode depends on whether AccessUserComponent knows any user when the view is
		// built; later changes arrive through accessListener.
		isShowCodeView = AccessUserComponent.getInstance().getAccessUserSize() == 0;
		currentLetter = "";
		mIsLoadDone = false;
		// With no users, the QR image is loaded from the configured mobile URL and no song request
		// is sent.
		if (!showCodeViewIfNeed()) {
			getSongList(currentLetter, 1, 10);
		} else {
			FrescoHelper.loadWithListener((SimpleDraweeView) v.findViewById(R.id.qr_code), CommonConfig.globalInstance().getMobileUrl(), new QrCodeListener((SimpleDraweeView) v.findViewById(R.id.qr_code)));
		}
	}

	/**
	 * Both branches change visibility. It returns true and cancels any request only when the query
	 * is empty and no user is known; otherwise it shows the loading image and rewinds the list and
	 * startIdx for a fresh first page.
	 */
	private boolean showCodeViewIfNeed() {
		boolean isShow = false;
		if (StringUtil.isEmpty(currentLetter) &&
				isShowCodeView) {
			if (songListRequest != null) {
				songListRequest.cancel();
			}
			loadingImage.setVisibility(View.GONE);
			codeView.setVisibility(View.VISIBLE);
			errorTv.setVisibility(View.GONE);
			searchResultView.setVisibility(View.GONE);
			isShow = true;
		} else {
			errorTv.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			codeView.setVisibility(View.GONE);
			searchResultView.setVisibility(View.GONE);
			songRecyclerView.setPosition(0);
			startIdx = 1;
		}
		return isShow;
	}

	private void showList(int total) {
		// The loading image is hidden only when the result header first becomes visible, while the
		// count text is refreshed on every page.
		if (searchResultView.getVisibility() != View.VISIBLE) {
			loadingImage.setVisibility(View.GONE);
			searchResultView.setVisibility(View.VISIBLE);
		}
		searchResultTv.setText(String.format(
				AppUtil.getString(R.string.search_song_count), String.valueOf(total)));
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(StringUtil.isEmpty(s)){
			}
			// Every edit, including clearing, starts a new search through onKeypadText.
			mOnKeyPadListener.onKeypadText(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private OnKeypadListener mOnKeyPadListener = new OnKeypadListener() {
		@Override
		public void onKeypadKey(KeypadType type, String value) {
			switch (type) {
				case CharInput:
					// Each setText fires mTextWatcher, so every key change starts a new first-page
					// search.
					mEdit.setText(mEdit.getText() + value);
					break;
				case Del:
					int length = mEdit.getText().length();
					// Delete on an empty field does nothing and starts no search.
					if (length <= 0) return;
					mEdit.setText(mEdit.getText().subSequence(0, length - 1));
					break;
				case Clear:
					// The guard avoids starting a redundant empty-query search when the field is
					// already empty.
					if (StringUtil.isNotEmpty(mEdit.getText())) {
						mEdit.setText("");
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onKeypadText(String currentLetter) {
			SongRecordKtvFragment.this.currentLetter = currentLetter;
			// When the QR view takes over, no request is made and the paging flags keep their
			// values.
			if (!showCodeViewIfNeed()) {
				mIsLoadDone = false;
				getSongList(SongRecordKtvFragment.this.currentLetter, 1, 10);
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof KeypadButton) {
			KeypadButton btn = (KeypadButton) v;
			// Single-character buttons type directly. Longer labels open a picker dialog listing
			// those characters, which reports choices back through the same listener.
			if (btn.getText().length() == 1) {
				mOnKeyPadListener.onKeypadKey(KeypadType.CharInput, btn.getText());
			} else {
				// A second picker is not opened while one is already attached.
				if(keyDialogFragment==null||!keyDialogFragment.isAdded()){
					keyDialogFragment = MiniKeyDialogFragment.newInstance(btn.getText());
					keyDialogFragment.setKeypadListener(mOnKeyPadListener);
					keyDialogFragment.setKeyChars(btn.getText());
					keyDialogFragment.show(getFragmentManager(), "KeyDialogFragment");
				}
			}
		} else if (v instanceof LinearLayout) {
			KeypadType type = getKeypadTypeFromView(v);
			mOnKeyPadListener.onKeypadKey(type, null);
		}
	}

	private KeypadType getKeypadTypeFromView(View v) {
		// The view tag is compared case-insensitively with TagDel and TagClear; any other tag is
		// treated as CharInput.
		if (StringUtil.equalsIgnoreCase(TagDel, (String) v.getTag())) {
			return KeypadType.Del;
		} else if (StringUtil.equalsIgnoreCase(TagClear, (String) v.getTag())) {
			return KeypadType.Clear;
		} else {
			return KeypadType.CharInput;
		}
	}

	/*
    获取歌曲列表
     */
	public void getSongList(String songLetter, int start, int count) {
		// While a request is in flight, a repeat for the same non-empty query and the same start
		// index is dropped. Anything else cancels it and sends a new one, so an empty query is
		// never deduplicated.
		if (songListRequest != null) {
			if (StringUtil.isNotEmpty(songLetter) && songLetter.equals(lastLetter) && start == startIdx) {
				return;
			} else {
				songListRequest.cancel();
				songListRequest = null;
			}
		}

		lastLetter = songLetter;
		songListRequest = new GetSongListRequest("4", songLetter, start, count,
				new DefaultResponseDelivery1<>(
						new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongSearchResult>>() {
							@Override
							public void onResponseSuccess(ResponseEntity<SongSearchResult> response) {
								// Every callback clears the reference, so the repeat guard applies
								// only while a request is outstanding.
								songListRequest = null;
								total = response.Result.Total;
								// For example, with Total 23 and Count 10: start 1 gives 23 <= 10,
								// not done; start 11 gives 23 <= 20, not done; start 21 with Count
								// 3 gives 23 <= 23, done. A Total of exactly 1 is always done.
								if (total != 1) {
									if (total <= (startIdx - 1) + response.Result.Count) {
										mIsLoadDone = true;
									}
								} else {
									mIsLoadDone = true;
								}

								if (total > 0) {
									SongSearchResult result = response.Result;
									if (result != null) {
										// Songs are placed at startIdx, and startIdx then moves
										// past them, ready for the next onLoadMore.
										adapter.updateSongs(result.songResourceEntities, startIdx);
										startIdx = startIdx + result.songResourceEntities.size();
										showList(total);
									}
								} else if (startIdx == 1) {
									// 仅在请求第一页时显示
									onError(R.string.no_result);
								}
							}

							@Override
							public void onResponseFailed(ResponseEntity<SongSearchResult> response, boolean hasToasted) {
								songListRequest = null;
								// Failures are shown only for a first page, so a failed later page
								// leaves the loaded list in place.
								if (startIdx == 1) {
									// 仅在请求第一页时显示
									onError(TextUtils.isEmpty(response.Message) ? AppUtil.getString(R.string.response_failed) : response.Message);
								}
							}

							@Override
							public void onResponseError(VolleyError error) {
								songListRequest = null;
								if (startIdx == 1) {
									// 仅在请求第一页时显示
									onError(R.string.net_error);
								}
							}
						}, false));
		songListRequest.postRequest();
	}

	private void onError(int id) {
		onError(AppUtil.getString(id));
	}

	/**
	 * Shows the message in place of the list, hiding both the result header and the loading image.
	 */
	private void onError(String message) {
		errorTv.setText(message);
		errorTv.setVisibility(View.VISIBLE);
		if (searchResultView.getVisibility() == View.VISIBLE) {
			searchResultView.setVisibility(View.GONE);
		}
		loadingImage.setVisibility(View.GONE);
	}

	/**
	 * Tags matched by getKeypadTypeFromView on the keypad's LinearLayout children to tell delete
	 * from clear.
	 */
	protected static final String TagDel = "Del";
	protected static final String TagClear = "clear";

}
