/*
 * Runs face-recognition checks during video playback. setParams loads the trigger form, trigger
 * value, time points and markers. After that, each playback event passed to
 * showPreFakeStudyDialogEvent is matched against trigger points, and a PreFakeStudyDailog opens at
 * most once per playback position, tracked in pointHashMap. The dialog reports back through the
 * FaceRecognitionResultListener callbacks, and these forward open or close notices to
 * OnPreFakeStudyListener. setParams must run before any event or showDailog, and comparePhoto
 * needs the dialog to exist already.
 */
package com.hb.weex.biz.service;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.hb.prefakestudy.net.model.datumPhoto.PreFakeStudyMarkerModel;
import com.hb.prefakestudy.ui.monitor.FaceRecognitionResultListener;
import com.hb.prefakestudy.ui.monitor.PreFakeStudyDailog;
import com.hb.prefakestudy.ui.utils.PhotoUtils;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.R;
import com.hb.weex.net.model.preFakeStudy.PreFakeStudyResultData;
import com.hb.weex.net.model.preFakeStudy.TimePointModel;
import com.hb.weex.ui.widget.MyDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 刷脸认证业务逻辑实现类
 */
public class PreFakeStudyService implements
		FaceRecognitionResultListener {

	/**
	 * Receives the open and close notices; while it is null, none are sent.
	 */
	private OnPreFakeStudyListener mOnPreFakeStudyListener;
	private Context mContext;
	/**
	 * Static singleton: getInstance keeps the context from the call that created it and ignores
	 * contexts from later calls, until clean() resets it.
	 */
	private static PreFakeStudyService mInstance;
	private PreFakeStudyDailog dailog;

	/**
	 * Copies of the MarkerModel key/value pairs, rebuilt by setParams and handed to the dialog on
	 * every showDailog.
	 */
	private ArrayList<PreFakeStudyMarkerModel> mMarkers = new ArrayList<PreFakeStudyMarkerModel>();
	private PreFakeStudyResultData mPreFakeStudyResultData;
	/**
	 * 习题ID 课件ID 资源ID
	 */
	private String mParamLessonId, mParamCourseWareId, mMediaId;

	//人脸识别的类型表单(0,1,2,3)
	private int mTriggerForm;
	//触发值：固定间隔时间或时间百分比
	private int mTriggerValue;

	//当前播放的时间节点
	private int mLastPosition = -1;
	private ArrayList<TimePointModel> mTimePointList;
	/**
	 * Keys are playback positions at which a dialog has already been shown, so repeated events at
	 * the same position show nothing; only cleanPointMap empties it.
	 */
	private HashMap<Integer, Boolean> pointHashMap = new HashMap<Integer, Boolean>();


	public static PreFakeStudyService getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreFakeStudyService(context);
			return mInstance;
		} else {
			return mInstance;
		}
	}

	public PreFakeStudyService(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * onOpenPreFakeStudy is sent from the dialog's onPause callback, and onClosePreFakeStudy from
	 * onStarty and closeDailog.
	 */
	public interface OnPreFakeStudyListener {
		void onOpenPreFakeStudy();

		void onClosePreFakeStudy();
	}

	/**
     * 设置数据
     */
	public void setParams(String paramCourseId, String paramCourseWareId,
						  String mediaId, PreFakeStudyResultData preFakeStudyData,
						  List<MarkerModel> markerModels) {
		mParamLessonId = paramCourseId;
		mParamCourseWareId = paramCourseWareId;
		this.mMediaId = mediaId;
		this.mPreFakeStudyResultData = preFakeStudyData;
		// preFakeStudyData must not be null; the time points, value and form read here decide
		// which trigger branch later events take.
		this.mTimePointList = preFakeStudyData.getTimePointList();
		this.mTriggerValue = preFakeStudyData.getTriggerFormValue();
		this.mTriggerForm = preFakeStudyData.getTriggerForm();

		// Clearing first makes a repeated setParams call replace the markers instead of appending
		// to them.
		mMarkers.clear();
		for (int i = 0; i < markerModels.size(); i++) {
			PreFakeStudyMarkerModel marker = new PreFakeStudyMarkerModel();
			marker.setKey(markerModels.get(i).getKey());
			marker.setValue(markerModels.get(i).getValue());
			mMarkers.add(marker);
		}

	}
	/**
	 * 清除单例和弹窗
	 */
	public void clean(){
		// Drops the dialog reference without finishing it; the next getInstance and dialog access
		// build new objects.
		dailog = null;
		mInstance = null;
	}

	/**
	 * 清除播放的时间节点
	 */
	public void cleanPointMap(){
		if(pointHashMap != null){
			pointHashMap.clear();
		}
	}

	/**
	 * 视频初始化请求资源
	 */
	public void requestDatumPhoto() {
		// Building the dialog through the lazy getter registers this service as its result
		// listener before the request starts.
		dailog = getPreFakeStudyDailogInstance();
		dailog.getPreFakePhotoMsg();
	}

	@Override
	public void onStarty(){
		if(mOnPreFakeStudyListener != null){
			mOnPreFakeStudyListener.onClosePreFakeStudy();
		}
	}

	@Override
	public void onPause(){
		if (mOnPreFakeStudyListener != null) {
			mOnPreFakeStudyListener.onOpenPreFakeStudy();
		}
	}

	/**
	 * The listener is notified of close even when no dialog exists.
	 */
	public void closeDailog() {
		if (dailog != null) {
			dailog.finish();
		}
		if (mOnPreFakeStudyListener != null) {
			mOnPreFakeStudyListener.onClosePreFakeStudy();
		}
	}

	/**
	 * 根据触发类型显示
	 * @param timePoint 时间节点：单位秒
	 */
	public void showDailog(int timePoint) {
		// timePoint is passed through as the check point, in seconds, or as a percentage for form
		// 3.
		dailog = getPreFakeStudyDailogInstance();
		dailog.setCheckPointParam(mPreFakeStudyResultData.getConfigId(),
				mPreFakeStudyResultData.getModeId(), timePoint, mMarkers, mTriggerForm);
		dailog.showDailog();
	}

	public PreFakeStudyDailog getPreFakeStudyDailogInstance() {
		if (dailog == null) {
			// Created once with the dialog_activity style and reused until clean() drops it.
			dailog = new PreFakeStudyDailog(mContext, R.style.dialog_activity);
			dailog.setFaceRecognitionResultListener(this);
		}

		return dailog;

	}

	public void setOnPreFakeStudyListener(OnPreFakeStudyListener listener) {
		mOnPreFakeStudyListener = listener;
	}

	/**
	 * 返回时间点
	 */
	private List<Integer> getTimePoints(int triggerForm, int prepareTime, int triggerValue) {
		// Returns ascending trigger points for forms 2 and 3; any other form, or a trigger value
		// of 0, yields an empty list.
		List<Integer> showTimePoints;
		//条件，为0则没有触发点，问题不弹出
		if (triggerValue == 0) {
			// This zero check also prevents division by zero in both branches below.
			showTimePoints = new ArrayList<Integer>();
		} else {
			int interval;
			showTimePoints = new ArrayList<Integer>();
			//判断触发类型
			switch (triggerForm) {
				case 2:
					// Example: prepareTime 300 and triggerValue 60 give number 5 and points 60,
					// 120, 180, 240, 300; prepareTime 50 gives number 0 and an empty list.
					int number = prepareTime / triggerValue;

					interval = triggerValue;
					for (int i = 0; i < number; i++) {
						int currentInterval = interval * (i + 1);
						//计算当前时间，用秒来表示，如果大于视频时间则使用视频时间
						if (prepareTime == 0) {

						} else if (currentInterval > prepareTime) {
							currentInterval = prepareTime;
						}

						// Since i equals the current size, add(i, …) appends.
						showTimePoints.add(i, currentInterval);
					}
					break;
				case 3:
					//临时变量
					double temp = (triggerValue * 1.0) / 100;
					//间隔数
					interval = (int) (prepareTime * temp);
					// Example: triggerValue 25 and prepareTime 300 give interval 75 and 4 points
					// (75, 150, 225, 300); triggerValue 30 gives interval 90 and 3 points (90,
					// 180, 270).
					int exerciseNumber = 100 / triggerValue;

					for (int i = 0; i < exerciseNumber; i++) {
						int currentInterval = interval * (i + 1);
						if (prepareTime == 0) {

						} else if (currentInterval > prepareTime) {
							currentInterval = prepareTime;
						}
						showTimePoints.add(i, currentInterval);
					}
					break;
			}
		}

		return showTimePoints;
	}




	@Override
	public void success() {
		// Confirming closes the dialog and sends onClosePreFakeStudy.
		MyDialog.showConfirmDialog(mContext, "人脸对比成功", "继续学习", new MyDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				closeDailog();
			}
		});
	}

	@Override
	public void fail(int errorCode) {
		// errorCode is not used; every failure offers the same retry button, which calls
		// checkPermission on the dialog.
		MyDialog.showConfirmDialog(mContext, "人脸对比失败", "继续拍摄", new MyDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dailog.checkPermission();
			}
		});
	}

	@Override
	public void complete() {

	}

	/**
	 * 根据时间显示问题
	 * @param duration
	 * @param position
	 * @param timepointList
	 */
	private void showPreFakeStudyByTimePoint(int duration,int position, List<Integer> timepointList,int form) {
		// Zero duration means no trigger points can be derived, so nothing is shown.
		if (duration == 0) {
			return;
		}
		int listSize = timepointList.size();

		for (int j = 0; j < listSize; j++) {
			//问题弹出点
			int timePoint = timepointList.get(j);
			//作为弹出时间的节点所提前的时间
			int time = 2;

			// The dialog opens 2 seconds early: a point at 120 fires when position is 118.
			int testPoint = timePoint - time;

			// Any key present counts as shown; the stored value is not checked.
			Boolean shown = pointHashMap.get(position) == null ? false : true;
			//如果当前播放的位置，是问题点，进行优先判断，判断该问题点是否已经弹出问题，如果弹出了，则退出循环
			if (position != testPoint || shown) {
				continue;
			}



			//问题如果没有弹出，进行弹出问题操作，并且将问题点加入map和标志置为true
			pointHashMap.put(position, true);
			if(form == 3){
				Log.e("duration",mTriggerValue + "//" + j);

				// Form 3 passes the percentage reached instead of seconds: with triggerValue 25
				// and j = 1 it passes 50.
				showDailog((j + 1) * mTriggerValue);

			}else{
				showDailog(timePoint);
			}
			// At most one dialog opens per event.
			break;
		}
	}

	/**
	 * 人脸识别触发的问题
	 * @param event
	 */
	public void showPreFakeStudyDialogEvent(EventShowPopQuestion event) {
		// A null event is ignored.
		if (event != null)  {
			int duration = event.getDuration();
			int position = event.getPosition();
			List<Integer> timepointList;
			//根据时间显示问题
			switch (mTriggerForm) {
				//根据特定时间点
				case 0:
					// mTimePointList comes from setParams and must not be null for form 0.
					for (int i = 0; i < mTimePointList.size(); i++) {
						int timePoint = mTimePointList.get(i).getTimePoint();
						// Points past the end are clamped to the duration: 400 in a 300-second
						// video becomes 300 and fires at 298.
						if (timePoint > duration && duration != 0) {
							timePoint = duration;
						}
						int time = 2;

						int testPoint = timePoint - time;
						Boolean shown = pointHashMap.get(position) == null ? false: pointHashMap.get(position);
						if (position == testPoint && !shown) {
							pointHashMap.put(position, true);

							showDailog(timePoint);
							break;
						}
					}
					break;
				//根据固定时间
				case 2:
					// Points are recomputed on every event from the duration in that event.
					timepointList = getTimePoints(2, duration, mTriggerValue);
					showPreFakeStudyByTimePoint(duration, position, timepointList, 2);
					break;
				//根据时间比
				case 3:
					timepointList = getTimePoints(3, duration, mTriggerValue);
					showPreFakeStudyByTimePoint(duration, position, timepointList, 3);
					break;
				// Any other form, including 1, shows nothing here.
				default:
					break;
			}
		}
	}

	/**
	 * 人脸照片比对
     */
	public void comparePhoto(int requestCode){
		// Reads the photo uri from the existing dialog's photo manager; requestDatumPhoto or
		// showDailog must have created the dialog first.
		Uri uri = dailog.getTakePhotoManager().getimageUri();

		// Request code 3 decodes the photo, corrects its rotation and sends it for comparison; any
		// other code passes the uri to startPhotoZoom.
		if(requestCode == 3){
			try {
				// The stream is opened a second time because decoding consumes the first one
				// before the orientation can be read; readPictureDegree closes the second one.
				InputStream photoStream = mContext.getContentResolver().openInputStream(uri);
				Bitmap photo = BitmapFactory.decodeStream(photoStream);
				photoStream.close();
				int degree = PhotoUtils.readPictureDegree(mContext.getContentResolver().openInputStream(uri));

				// The bitmap is rotated only when the photo reports a nonzero orientation.
				if(Math.abs(degree) > 0){
					photo = PhotoUtils.rotaingImageView(degree,photo);
				}
				dailog.comparePhotoRequest(photo);
			}catch (Exception e){
				// On failures such as a missing file or an IO error, the exception is logged and
				// no comparison is sent.
				Log.e("e",e.toString());
			}
		}else{
			dailog.startPhotoZoom(mContext,uri,0);
		}
	}
}
