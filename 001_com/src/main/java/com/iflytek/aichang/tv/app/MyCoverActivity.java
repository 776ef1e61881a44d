/*
 * Lists the signed-in user's saved covers in a vertical, paged list and lets each one be played or
 * deleted. showLaunchView wires a CoverManager to the adapter, and load-more and delete requests
 * go to that manager. The manager's status callback merges pages into the adapter, removes deleted
 * rows, keeps the count in the title and on the user object, and toggles the empty tip. Play and
 * delete also act on the shared RandomListenQueue by list position, so the queue and the list are
 * expected to be in the same order. Loading starts only once a user with a ucid is found;
 * otherwise the screen closes.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MyCoverListAdapter2;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment;
import com.iflytek.aichang.tv.componet.CoverStatusListener;
import com.iflytek.aichang.tv.componet.CoverManager;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName(value = "page_my_cover")
@ReportParam(value = "type")
@EActivity(R.layout.activity_mycover)
public class MyCoverActivity extends BaseActivity {
	@ViewById(R.id.loading_li)
	protected LoadingImage loadingImage;
	@ViewById(R.id.tip_text)
	protected TextView tipText;
	@ViewById(R.id.empty_tip)
	protected View emptyTip;
	@ViewById(R.id.songlist_tv_title)
	protected TextView titleView;
	@ViewById(R.id.songlist_recycler_view)
	protected SongListRecyclerView recyclerView;

	/**
	 * Current user, read at the end of showLaunchView. Its ucid keys each load, and its covercount
	 * string mirrors the total shown in the title.
	 */
	AccessUserInfo user;
	CoverManager coverLoader;
	MyCoverListAdapter2 adapter;
	private LinearLayoutManager layoutManager;

	/**
	 * Every listener is installed before the first loadCovers call, so the first status callback
	 * already has somewhere to go.
	 */
	@AfterViews
	protected void showLaunchView() {
		loadingImage.setVisibility(View.VISIBLE);
		layoutManager = new LinearLayoutManager(this);

		coverLoader = new CoverManager();
		adapter = new MyCoverListAdapter2(this, recyclerView, coverLoader);

		recyclerView.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
			@Override
			public boolean onLoadMore() {
				// Asks for the next page for the same user; the adapter is extended when the
				// manager reports idle.
				coverLoader.loadCovers(user.getUcid());

				return false;
			}
		});
		recyclerView.setMaxHeight(DeviceUtils.getDimensionPx(R.dimen.fhd_856));

		recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (recyclerView.getChildCount() > 0) {
					// Rows are measured once the first ones are laid out (focus and paging use them).
					recyclerView.measureItems();
					recyclerView.removeOnLayoutChangeListener(this);
				}
			}
		});

		adapter.onDeleteListener = new MyCoverListAdapter2.OnDeleteListener() {
			@Override
			public void onDelete(final CoverEntity coverEntity, final int position) {

				// Asks for confirmation first; nothing is deleted unless the positive button is
				// pressed.
				CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder = new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
				builder.positiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The spinner stays up until the manager reports the delete through
						// STATE_RUNNING or an error.
						loadingImage.setVisibility(View.VISIBLE);
						List<CoverEntity> covers = new ArrayList<>();
						covers.add(coverEntity);
						coverLoader.deleteCovers(covers);

						RandomListenQueue queue = RandomListenQueue.getInstance();
						// The queue entry at the same list position is removed only if the queue
						// is long enough to hold it; a shorter or null list is left alone.
						if (queue.coverList != null && queue.coverList.size() > position) {
							queue.coverList.remove(position);
						}

					}
				});
				builder.msg("是否删除该作品？").positiveTitle("删  除").negativeTitle("取  消").show(getSupportFragmentManager(), "mycover");

			}
		};

		adapter.onPlayListener = new MyCoverListAdapter2.OnPlayListener() {
			@Override
			public void onPlay(int position) {
				ReportAgent.onEvent(EventReporter.getInstance().application, "My_Cover_Clicked");
				// Plays the queue entry at the row's position, so this relies on the queue order
				// matching the list.
				RandomListenQueue.getInstance().playAt(position);
			}
		};

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

		coverLoader.changeListener = new CoverStatusListener.CoverProgressListener() {
			@Override
			public void onStatusChanged(int status) {
				// The first load fills adapter.coverList in place. Later loads copy the whole list
				// and announce only the appended range: 20 old and 40 new covers give
				// notifyItemRangeInserted(20, 20).
				if (status == CoverStatusListener.CoverState.STATE_IDLE) {
					if (adapter.coverList.size() == 0) {
						adapter.controller.fillCovers(adapter.coverList);
						Logger.getInstance().debug("数据大小" + adapter.coverList.size());
						adapter.notifyDataSetChanged();
						adapter.listView.setLastTotalCount(adapter.coverList.size());
					} else {
						int oldSize = adapter.coverList.size();
						ArrayList<CoverEntity> covers = new ArrayList<>();
						adapter.controller.fillCovers(covers);
						int newSize = covers.size();
						adapter.coverList = covers;
						adapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
						adapter.listView.setCanLoading(true);
						adapter.listView.updateLastTotalCount();
					}
					// Runs only while the spinner is showing, so an ordinary later page does not
					// reset the title or scroll back to the top.
					if (loadingImage.getVisibility() == View.VISIBLE) {
						loadingImage.setVisibility(View.GONE);
						titleView.setVisibility(View.VISIBLE);
						titleView.setText(String.format(DeviceUtils.getStringRes(R.string.mycover_count),
								coverLoader.total));
						// The total is stored as a string, so 12 becomes "12", for the running
						// branch below to decrement.
						user.covercount = coverLoader.total + "";
						Logger.getInstance().debug(user.covercount);
						recyclerView.setVisibility(View.VISIBLE);
						scrollToTop();
					}

					if (coverLoader.total == 0) {
						emptyTip.setVisibility(View.VISIBLE);
						tipText.setText("亲，您还没有保存过作品，快去唱一首吧！");
					} else {
						emptyTip.setVisibility(View.GONE);
					}
				} else if (status == CoverStatusListener.CoverState.STATE_RUNNING) {
					if (loadingImage.getVisibility() == View.VISIBLE) {
						loadingImage.setVisibility(View.GONE);
					}
					// Each running report counts as one removed cover: a stored "12" becomes "11",
					// and the title is redrawn from it.
					user.covercount = (Integer.valueOf(user.covercount) - 1) + "";
					titleView.setText(String.format(DeviceUtils.getStringRes(R.string.mycover_count), user.covercount));
					// A positionToRestore of -1 means there is no row to remove.
					if (adapter.positionToRestore != -1) {
						adapter.coverList.remove(adapter.positionToRestore);
						adapter.notifyDataSetChanged();
						if (adapter.coverList.size() > 0) {
							// Focus is restored 20 ms later, once the list has rebuilt its rows;
							// with no rows left there is nothing to focus.
							adapter.listView.postDelayed(new MyCoverListAdapter2.FocusRestoreTask(adapter), 20L);
						}
					}

					// The empty tip follows the manager's total, not the adapter's row count.
					if (coverLoader.total == 0) {
						emptyTip.setVisibility(View.VISIBLE);
						tipText.setText("亲，您还没有保存过作品，快去唱一首吧！");
					} else {
						emptyTip.setVisibility(View.GONE);
					}
				}
			}
		};

		// Any reported result hides the spinner, and a non-empty problem text is shown as a toast.
		coverLoader.errorListener = new CoverStatusListener.CoverResultListener() {
			@Override
			public void onResult(int result, String problem) {
				if (loadingImage.getVisibility() == View.VISIBLE) {
					loadingImage.setVisibility(View.GONE);
				}
				if (result != CoverStatusListener.CoverState.STATE_IDLE && result == CoverStatusListener.CoverState.STATE_RUNNING
						&& loadingImage.getVisibility() == View.VISIBLE) {
					loadingImage.setVisibility(View.GONE);
				}
				if (StringUtils2.isNotEmpty(problem)) {
					ToastUtils.logAndShow(problem);
				}
			}
		};

        // No cover of the queue is current while this list loads.
        RandomListenQueue.getInstance().currentIndex = -1;
        RandomListenQueue.getInstance().requesting = true;
		// The user is read only after all callbacks exist. With no user, or an empty ucid, the
		// screen closes without loading.
		user = LoginManager.getInstance().getCurrentUser();
		if (user == null || TextUtils.isEmpty(user.getUcid())) {
			ToastUtils.logAndShow("数据错误！");
			finish();
		} else {
			coverLoader.loadCovers(user.getUcid());
		}
	}

	/**
	 * Waits 50 ms so the rows exist, then selects and focuses the first one. If no rows are laid
	 * out by then, nothing happens.
	 */
	public void scrollToTop() {
		recyclerView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (recyclerView.getChildCount() > 0) {
					recyclerView.setPosition(0);
					recyclerView.focusCurrentItem();
				}
			}
		}, 50L);
	}
}
