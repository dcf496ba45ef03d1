/*
 * Plays one courseware and reports study time. setData stops any current session, looks up the
 * courseware and asks StudyTimeService to initialize play. The reply arrives as an EventBus event,
 * which picks the play address, resume position and submit flag, shows the video or PDF and, with
 * auto play, calls startStudy. While playing, mTicker runs each second on the main thread and
 * records the position through onPlayPosition. pauseStudy and stopStudy record a last position and
 * pause or stop the submit service. mIsReady, mIsPlaying and mIsSubmitting decide which calls take
 * effect.
 */
package com.hb.studycontrol.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hb.common.android.util.Log;
import com.hb.studycontrol.biz.OfflineCourseOperationService;
import com.hb.studycontrol.biz.StudyTimeService;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.MultimediaModel;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.net.model.study.PlayInitResultData_6;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/**
 * 学习播放器：按课件类型显示课件(2、3 视频用 VideoView，1 PDF 显示下载的文件)，播放前在学习平台做播放初始化，
 * 播放中每秒记录学习位置并发出 .Event_SHOW_POP_QUESTION，正式学习时启动进度提交服务，停止时最后提交一次。
 */
public class StudyViewFactoryFragment extends Fragment {

	/**
	 * Both callbacks fire from setData, course change first, and only after the courseware was
	 * found.
	 */
	public interface OnStudyPlayerChangeListener {
		/**
		 * 播放器换成新的课件
		 */
		void onStudyPlayerChange(CourseWareModel newCoursewarePlay, GetCourseResourceInfoResultData courseResourceInfoResultData);

		/**
		 * 当前课件改变
		 */
		void onCourseWareChange(CourseWareModel coursewarePlay);
	}

	private static final String TAG = "StudyViewFactory";

	/**
	 * Optional; checked for null before each callback.
	 */
	private OnStudyPlayerChangeListener mListener;

	private FrameLayout mRoot;
	private VideoView mVideoView;
	private ImageView mPdfView;
	private TextView mTvInfo;

	private String mUserId;
	private String mClassId;
	private String mCourseId;
	private String mCourseWareId;
	private GetCourseResourceInfoResultData mResourceInfo;
	private List<MarkerModel> mMarkers;
	// 试听：不记录、不提交学习进度
	private boolean mIsFreePlay;
	// 初始化完成后自动开始播放
	private boolean mIsAutoPlay;

	/**
	 * Courseware found in mResourceInfo for mCourseWareId; while it is null, init events, position
	 * reports and the PDF check do nothing.
	 */
	private CourseWareModel mCourseWare;
	// 播放初始化已完成，可以播放
	private boolean mIsReady;
	/**
	 * True between startStudy and pause or stop; mTicker checks it, so a late tick ends the loop.
	 */
	private boolean mIsPlaying;
	// 提交服务是否在运行
	private boolean mIsSubmitting;
	// 播放地址
	private String mPlayUrl;
	// PDF 阅读计时：开始位置(秒)和开始计时的时间
	private int mStartPosition;
	/**
	 * Uptime in ms when the current PDF reading span began; uptime does not jump when the wall
	 * clock changes.
	 */
	private long mStartUptime;
	/**
	 * Starting at -1 makes sure the first position, even 0, is reported.
	 */
	private int mLastPosition = -1;

	/**
	 * Bound to the main looper, so ticks and PDF rendering run on the UI thread, where views may
	 * be touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 每秒记录一次学习位置
	 */
	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the loop once playing stops.
			if (!mIsPlaying)
				return;
			onPlayPosition(getPlayPosition());
			// Reposting itself makes the one-second cycle; an unchanged second is dropped in
			// onPlayPosition.
			mHandler.postDelayed(this, 1000);
		}
	};

	public void setOnStudyPlayerChangeListener(OnStudyPlayerChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so init events can arrive before the view
		// exists; showCourseWare and startStudy check mRoot for that case.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built in code: a black frame with the video, PDF image and info text
		// stacked in that order, the text on top.
		mRoot = new FrameLayout(inflater.getContext());
		mRoot.setBackgroundColor(Color.BLACK);
		FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mVideoView = new VideoView(inflater.getContext());
		mVideoView.setVisibility(View.GONE);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Reports the full duration first, so the end counts even if the last tick was
				// missed, then stops study and submission.
				onPlayPosition(getDuration());
				stopStudy();
			}
		});
		mRoot.addView(mVideoView, center);
		mPdfView = new ImageView(inflater.getContext());
		mPdfView.setAdjustViewBounds(true);
		mPdfView.setBackgroundColor(Color.WHITE);
		mPdfView.setVisibility(View.GONE);
		mRoot.addView(mPdfView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTvInfo = new TextView(inflater.getContext());
		mTvInfo.setTextColor(Color.WHITE);
		mTvInfo.setGravity(Gravity.CENTER);
		mRoot.addView(mTvInfo, center);
		return mRoot;
	}

	@Override
	public void onDestroy() {
		// Records the last position and stops submission before unregistering from the bus.
		stopStudy();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 设置要学习的课件并在学习平台初始化播放
	 *
	 * @param chapterList 课程章节(播放器按课件Id取课件，不使用)
	 * @param isFreePlay 试听
	 * @param isAutoPlay 初始化完成后自动播放
	 * @param isOffline  离线播放(本播放器总是在线播放，不使用)
	 * @param isLandscape 横屏进入(不使用，方向由页面控制)
	 */
	public void setData(String userId, String classId, String courseId, String coursewareId,
			GetCourseResourceInfoResultData resourceInfo, List<ChapterModel> chapterList, boolean isFreePlay,
			boolean isAutoPlay, boolean isOffline, boolean isLandscape, List<MarkerModel> markers) {
		// 换课件前先停止当前课件的学习，最后提交一次进度
		stopStudy();
		mUserId = userId;
		mClassId = classId;
		mCourseId = courseId;
		mCourseWareId = coursewareId;
		mResourceInfo = resourceInfo;
		mIsFreePlay = isFreePlay;
		mIsAutoPlay = isAutoPlay;
		mMarkers = markers;
		// Reset so the next init event for this courseware is accepted and the first position is
		// reported.
		mIsReady = false;
		mLastPosition = -1;
		// A null resourceInfo or an unknown id leaves mCourseWare null; the method then returns
		// before initializing, and mIsReady stays false so startStudy does nothing.
		mCourseWare = resourceInfo == null ? null : resourceInfo.getCourseWareModelById(coursewareId);
		if (mCourseWare == null)
			return;

		if (mListener != null) {
			mListener.onCourseWareChange(mCourseWare);
			mListener.onStudyPlayerChange(mCourseWare, resourceInfo);
		}
		showInfo(mCourseWare.getCoursewareName());

		// An empty string and nulls go to parameters this player does not fill; the last argument
		// is true unless in free play, and the result returns through the init events below.
		StudyTimeService.getInstance().initStudyPlay(userId, classId, courseId, coursewareId, "",
				mCourseWare.getType(), null, null, null, markers, !isFreePlay);
	}

	/**
	 * This tag lets submission run; the NoPlay tag below gives the same setup without starting the
	 * submit service.
	 */
	@Subcriber(tag = ".Event_PlayInit_Finished")
	private void onPlayInitFinished(EventPlayInitFinish event) {
		onPlayInit(event, true);
	}

	@Subcriber(tag = ".Event_PlayInit_Finished_NoPlay")
	private void onPlayInitFinishedNoPlay(EventPlayInitFinish event) {
		onPlayInit(event, false);
	}

	/**
	 * Prepares play once per setData; events are ignored with no courseware pending or once ready.
	 * For example, lastPosition 620 with duration 600 restarts at 0, while with duration 0 the
	 * position is kept as is.
	 */
	private void onPlayInit(EventPlayInitFinish event, boolean isSubmit) {
		if (mCourseWare == null || mIsReady)
			return;
		// 失败时平台可能不带课件Id，只看正在等待的课件
		if (event.isSuccess() && !mCourseWare.getCoursewareId().equals(event.getCourseWareId()))
			return;
		if (!event.isSuccess()) {
			showInfo("播放初始化失败");
			return;
		}
		// The courseware's own resources come first; the platform 6 result's URL is only a
		// fallback.
		mPlayUrl = getResUrl(mCourseWare);
		if (mPlayUrl == null && event.getInitResultData() instanceof PlayInitResultData_6) {
			mPlayUrl = ((PlayInitResultData_6) event.getInitResultData()).getUrl();
		}
		// Taken before the video is loaded, so it rests on coursewareLength unless the view
		// already holds a video.
		int duration = getDuration();
		// Long seconds cast to int; showCourseWare multiplies by 1000 for seekTo.
		mStartPosition = (int) event.getLastPosition();
		// 已学完的从头播放
		if (duration > 0 && mStartPosition >= duration)
			mStartPosition = 0;
		mIsReady = true;
		// Free play never submits, whichever tag arrived.
		mIsSubmitting = isSubmit && !mIsFreePlay;
		// Shown even without auto play, so the content is loaded before startStudy is called.
		showCourseWare();
		if (mIsAutoPlay)
			startStudy();
	}

	/**
	 * Example: an empty resList with multimedia entries uses the first multimedia entry's resList;
	 * if that is null or empty too, the result is null and the caller tries the platform 6 URL.
	 */
	private static String getResUrl(CourseWareModel courseWare) {
		List<ResourceModel> resList = courseWare.getResList();
		if (resList.isEmpty() && !courseWare.getMultimediaList().isEmpty()) {
			MultimediaModel media = courseWare.getMultimediaList().get(0);
			if (media.getResList() != null)
				resList = media.getResList();
		}
		return resList.isEmpty() ? null : resList.get(0).getResUrl();
	}

	/**
	 * Type 1 is PDF; every other type, unknown ones included, takes the video path.
	 */
	private boolean isPdf() {
		return mCourseWare != null && mCourseWare.getType() == 1;
	}

	private void showCourseWare() {
		// Without a view or an address there is nothing to display.
		if (mRoot == null || mPlayUrl == null)
			return;
		if (isPdf()) {
			mVideoView.setVisibility(View.GONE);
			showPdf(mPlayUrl);
		} else {
			mPdfView.setVisibility(View.GONE);
			mVideoView.setVisibility(View.VISIBLE);
			mVideoView.setVideoURI(Uri.parse(mPlayUrl));
			// mStartPosition is in seconds and seekTo in milliseconds, so 75 s becomes 75000.
			mVideoView.seekTo(mStartPosition * 1000);
			// Clears the courseware name shown while waiting for init.
			showInfo("");
		}
	}

	/**
	 * 下载(或使用已离线的) PDF 文件并显示第一页；无法显示时给出文件名
	 */
	private void showPdf(final String url) {
		// The local path is derived from the URL by the offline service.
		final String path = OfflineCourseOperationService.getPdfLocalPath(url);
		// Network and file work runs off the main thread; the result is handed back through
		// mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(path);
				try {
					// A missing or empty file is downloaded again; a non-empty one is used as is.
					if (!file.exists() || file.length() == 0) {
						download(url, file);
					}
				} catch (Exception e) {
					Log.e(TAG, "pdf download failed", e);
				}
				// Posted even when the download failed, so renderPdf shows the failure on screen.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						renderPdf(file);
					}
				});
			}
		}).start();
	}

	private static void download(String url, File file) throws Exception {
		// Parent folders are created first; if that fails, the error surfaces when the output
		// stream opens.
		file.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				// Both streams close even when a write fails, and the connection is released after
				// them.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void renderPdf(File file) {
		// The fragment's view may be gone by the time the download finishes.
		if (mRoot == null)
			return;
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			// Only the first page is rendered.
			PdfRenderer.Page page = renderer.openPage(0);
			// The bitmap matches the page size in points and is filled white first, because
			// rendering leaves unpainted areas transparent.
			Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			page.close();
			renderer.close();
			mPdfView.setImageBitmap(bitmap);
			mPdfView.setVisibility(View.VISIBLE);
			showInfo("");
		} catch (Throwable e) {
			Log.e(TAG, "pdf render failed", e);
			mPdfView.setVisibility(View.GONE);
			showInfo(file.exists() ? file.getName() : mCourseWare.getCoursewareName());
		}
	}

	/**
	 * Null-safe before onCreateView, since setData and init events may arrive first.
	 */
	private void showInfo(String text) {
		if (mTvInfo != null) {
			mTvInfo.setText(text);
		}
	}

	/**
	 * 课件总时长(秒)：课件时长，没有时取视频时长
	 */
	private int getDuration() {
		if (mCourseWare == null)
			return 0;
		int duration = mCourseWare.getCoursewareLength();
		// Example: coursewareLength 0 and a video of 95500 ms gives 95 s, because integer division
		// drops the fraction.
		if (duration <= 0 && mVideoView != null && mVideoView.getDuration() > 0)
			duration = mVideoView.getDuration() / 1000;
		return duration;
	}

	/**
	 * 当前学习位置(秒)：视频取播放位置，PDF 按阅读时间计
	 */
	private int getPlayPosition() {
		int position;
		if (isPdf()) {
			// PDF time is reading time: started at 30 s and read for 12.7 s gives 42.
			position = mStartPosition;
			if (mIsPlaying)
				position += (int) ((SystemClock.uptimeMillis() - mStartUptime) / 1000);
		} else {
			position = mVideoView == null ? 0 : mVideoView.getCurrentPosition() / 1000;
		}
		int duration = getDuration();
		// Capped so neither reading time nor video rounding can report past the end.
		if (duration > 0 && position > duration)
			position = duration;
		return position;
	}

	private void onPlayPosition(int position) {
		// Only changes reach the service and listeners; repeated ticks in the same second are
		// dropped.
		if (mCourseWare == null || position == mLastPosition)
			return;
		mLastPosition = position;
		int duration = getDuration();
		if (!mIsFreePlay) {
			// Free play skips recording but still posts the position event.
			StudyTimeService.getInstance().recordStudyPlay(mUserId, mClassId, mCourseId, mCourseWareId, "", position,
					duration, false);
		}
		EventShowPopQuestion event = new EventShowPopQuestion();
		event.setPosition(position);
		event.setDuration(duration);
		// Posted with this tag, so only subscribers of that tag receive it.
		EventBus.getDefault().post(event, ".Event_SHOW_POP_QUESTION");
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	/**
	 * 开始(或继续)学习，初始化完成前不做任何事
	 */
	public void startStudy() {
		// Does nothing until init has finished, while already playing, or before the view exists.
		if (!mIsReady || mIsPlaying || mRoot == null)
			return;
		mIsPlaying = true;
		if (isPdf()) {
			// PDF reading is timed from now; mStartPosition holds the seconds already counted.
			mStartUptime = SystemClock.uptimeMillis();
		} else {
			mVideoView.start();
		}
		if (mIsSubmitting) {
			// Submission starts with playback and pauses with it.
			StudyTimeService.getInstance().startService();
		}
		// post rather than postDelayed, so the current position is recorded right away.
		mHandler.post(mTicker);
	}

	/**
	 * 暂停学习，并暂停进度提交
	 */
	public void pauseStudy() {
		if (!mIsPlaying)
			return;
		// Records the position reached before playback halts.
		onPlayPosition(getPlayPosition());
		if (isPdf()) {
			// Folds the elapsed reading time into mStartPosition while mIsPlaying is still true,
			// so the next start continues from it; clearing the flag first would lose that time.
			mStartPosition = getPlayPosition();
		} else {
			mVideoView.pause();
		}
		mIsPlaying = false;
		mHandler.removeCallbacks(mTicker);
		if (mIsSubmitting) {
			StudyTimeService.getInstance().pauseService();
		}
	}

	/**
	 * 停止学习：记录最后的位置，停止提交服务(服务停止时提交一次)
	 */
	private void stopStudy() {
		// Same steps as pauseStudy, but the video view may be null here, because setData and
		// onDestroy can call this before the view exists.
		if (mIsPlaying) {
			onPlayPosition(getPlayPosition());
			if (isPdf()) {
				mStartPosition = getPlayPosition();
			} else if (mVideoView != null) {
				mVideoView.pause();
			}
			mIsPlaying = false;
		}
		// Removed even when not playing, in case a tick is still queued.
		mHandler.removeCallbacks(mTicker);
		if (mIsSubmitting) {
			// Cleared before stopping, so a second call does not stop the service twice.
			mIsSubmitting = false;
			StudyTimeService.getInstance().stopService();
		}
	}

	/**
	 * 全屏时返回键先退出全屏
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Landscape counts as full screen: Back rotates to portrait and consumes the key;
		// otherwise false leaves the key to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		return false;
	}

	/**
	 * 播放区重新按屏幕摆放：竖屏 16:9，横屏铺满
	 */
	public void onSelectedFragment(boolean isSelected) {
		// Needs layout params, which exist only after the view is attached to a parent.
		if (!isSelected || mRoot == null || mRoot.getLayoutParams() == null)
			return;
		ViewGroup.LayoutParams lp = mRoot.getLayoutParams();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			// 16:9 from the screen width; 1080 px wide gives 607 px high after integer division.
			lp.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		}
		mRoot.setLayoutParams(lp);
	}
}
