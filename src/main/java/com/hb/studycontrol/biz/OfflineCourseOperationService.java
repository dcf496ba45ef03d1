/*
 * Tracks course downloads for offline study, for two kinds of courseware: videos (types 2 and 3)
 * go through OfflineMgr, and PDFs (type 1) go through FileDownloader. Creating a download writes
 * course, chapter, media and courseware rows through the DAOs, then starts the transfer. Both
 * engines report back through callbacks in this class, which store the state, percent and size in
 * DownloadCoursewareDao and post an EventBus event for each change. A video's course, chapter and
 * courseware models travel as JSON inside the OfflineMgr extra, so its records can be rebuilt when
 * OfflineMgr reports the file. initService must run first, because it sets up both engines and
 * registers this instance for video callbacks.
 */
package com.hb.studycontrol.biz;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.io.FileUtil;
import com.hb.common.android.util.Log;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventDownlodCreated;
import com.hb.studycontrol.net.model.Event.EventDownlodFailed;
import com.hb.studycontrol.net.model.Event.EventDownlodFinished;
import com.hb.studycontrol.net.model.Event.EventDownlodProgress;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.MultimediaModel;
import com.hb.studycontrol.sqlite.dao.DownloadChapterDao;
import com.hb.studycontrol.sqlite.dao.DownloadCourseDao;
import com.hb.studycontrol.sqlite.dao.DownloadCoursewareDao;
import com.hb.studycontrol.sqlite.dao.DownloadMediaDao;
import com.hb.studycontrol.sqlite.model.CourseClassModel;
import com.hb.studycontrol.sqlite.model.DBDownloadChapter;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;
import com.hb.studycontrol.sqlite.model.DBDownloadMedia;
import com.hb.vplayer.offline.OffineExtraModel;
import com.hb.vplayer.offline.OfflineFileInfo;
import com.hb.vplayer.offline.OfflineMgr;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;

/**
 * Implements OfflineMgr.OnFileDownListener so that, once initService registers the shared
 * instance, video downloads report to onCreated, onProgress, onSuccess and onFailed below.
 */
public class OfflineCourseOperationService implements OfflineMgr.OnFileDownListener {
	/**
	 * 实现课件列表的点选删除的回调事件
	 *
	 */
	public interface OnDeleteCoursewareListListener {
		/**
		 * Called on the worker thread started by deleteCoursewareList, and only with true, after
		 * every record in a non-empty list has been handled.
		 */
		void onDeleteCourseware(boolean result);
	}

	/**
	 * 获取缓存课程列表，以classModel分组
	 *
	 */
	public interface OnGetAdapterDatasListener {
		/**
		 * Called on the worker thread started by getAdapterDatas; the list may be empty, but it is
		 * never null unless the DAO returns null.
		 */
		void onGetAdaterDatas(List<CourseClassModel> data);
	}

	/**
	 * Guards only the one-time engine setup in initService; listener registration runs on every
	 * call.
	 */
	private boolean mIsInitService = false;

	//单例模式
	private static OfflineCourseOperationService mInstance;

	/**
	 * Created on the first call and then reused, so the listener registered in initService and the
	 * PDF listener field belong to one shared object.
	 */
	public static OfflineCourseOperationService getInstance() {
		if (mInstance == null)
			mInstance = new OfflineCourseOperationService();
		return mInstance;
	}

	private OfflineCourseOperationService() {
	}

	/**
	 * 得到pdf文件的存储路径
	 *
	 * @param vid
	 */
	public static String getPdfLocalPath(String vid) {
		try {
			// Keeps the text after the last "/" as the file name, so "x/y/notes.pdf" gives the
			// cache dir plus "notes.pdf"; with no "/" the index is -1 and the whole string is
			// used; a null vid throws, is caught, and gives "".
			return StudyControlEngine.getFileCacheDir() + vid.substring(vid.lastIndexOf("/") + 1, vid.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 删除指定的课件
	 *
	 * Works on a new thread, so the listener runs off the caller's thread. A null or empty list
	 * gives no event and no callback.
	 */
	public static void deleteCoursewareList(final List<DBDownloadCourseWare> courseWareList, OnDeleteCoursewareListListener deleteCoursewareListener) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (courseWareList != null && courseWareList.size() > 0) {
					for (int i = 0; i < courseWareList.size(); i++) {
						DBDownloadCourseWare courseWare = courseWareList.get(i);
						// Counts the records that share this vsid, so that a file used by several
						// courseware entries stays on disk until the last record that points to it
						// is removed.
						List<DBDownloadCourseWare> sameVideos = DownloadCoursewareDao.getCoursewareListByVsid(courseWare.getVsid());
						//根据视频id，查询数据库，当前只有一个课件指向此缓存视频，则删除缓存文件
						if (sameVideos == null || sameVideos.size() <= 1) {
							//删除缓存文件
							DownloadCoursewareDao.deleteCourseWare(courseWareList.get(i));
							// Both engines are told to drop this vsid whatever the courseware
							// type: OfflineMgr pauses and then removes it, and FileDownloader
							// clears the task stored as downloadId together with the PDF path
							// derived from the same vsid.
							OfflineMgr.getInstance().pause(courseWare.getVsid());
							OfflineMgr.getInstance().removeFileById(courseWare.getVsid());

							FileDownloader.getImpl().clear(courseWare.getDownloadId(),getPdfLocalPath(courseWare.getVsid()));
						} else {
							//否则，只删除下载记录
							DownloadCoursewareDao.deleteCourseWare(courseWareList.get(i));
						}
					}
					// Posted once, after the whole list, with an empty payload; listeners take the
					// tag alone as the signal to reload.
					EventBus.getDefault().post("", ".DOWNLOAD_COURSEWARE_CHANGEDFILE");

					if (deleteCoursewareListener != null)
						deleteCoursewareListener.onDeleteCourseware(true);
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * 从数据库中，逐个读取出classId，course信息，以courseWare课件信息
	 * 结果为List<CourseClassModel>，集合中的CourseClassModel按照班级分组
	 * int type : 1.只选择未下载完成的课件  2.只选择已下载完成的课件  -1.都选择
	 * 通过回调返回班级列表，每个班级下面为含有所选课件的课程信息
	 */
	public static void getAdapterDatas(final String userId, OnGetAdapterDatasListener onGetAdapterDatasListener, final int type) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Each class from the DAO comes with its course list; the loops below refill each
				// course's courseware and prune anything left empty, so the callback receives only
				// classes and courses that hold at least one matching courseware.
				List<CourseClassModel> classList = DownloadCourseDao.getAllClassCourse(userId);
				// Both loops run backward so that removing the current element does not shift the
				// ones still to be visited.
				for (int i = classList.size() - 1; i >= 0; i--) {
					CourseClassModel classModel = classList.get(i);
					List<DBDownloadCourse> courseList = classModel.getCourseList();
					for (int j = courseList.size() - 1; j >= 0; j--) {
						DBDownloadCourse course = courseList.get(j);
						course.setHasExpand(true);
						// Cleared first because the list is rebuilt from the queries below; any
						// type other than 1, 2 or -1 skips both blocks, leaving every course empty
						// and the final list empty.
						course.getCourseWareList().clear();
						// For type -1 both blocks run, so finished courseware comes before the
						// others in the course's list.
						if (type == 2 || type == -1) {
							List<DBDownloadCourseWare> coursewareList = DownloadCoursewareDao.getCoursewareListByState(course.getCourseId(),
									DBDownloadCourseWare.DOWNLOAD_FINISHED);
							if (coursewareList.size() > 0) {
								int downloadNum = DownloadCoursewareDao.getCoursewareNumByState(course.getCourseId(), DBDownloadCourseWare.DOWNLOAD_FINISHED);
								// The totals and the downloaded size are set only when the course
								// has at least one finished entry; for type 1 they keep whatever
								// the DAO loaded.
								int coursewareNum = DownloadCoursewareDao.getCoursewareNumByState(course.getCourseId(), -1);
								course.setCourseWareHaveDownloadedSize(DownloadCoursewareDao.getHaveDownloadedCoursewareSize(course.getCourseId(), DBDownloadCourseWare.DOWNLOAD_FINISHED));
								course.setCourseWareNumbers(coursewareNum);
								course.setCourseWareHaveDownloadedNumbers(downloadNum);
								course.getCourseWareList().addAll(coursewareList);
							}
						}
						// Adds the list from getCoursewareListByStateAdeverse for the finished
						// state.
						if (type == 1 || type == -1) {
							List<DBDownloadCourseWare> coursewareList = DownloadCoursewareDao.getCoursewareListByStateAdeverse(course.getCourseId(),
									DBDownloadCourseWare.DOWNLOAD_FINISHED);
							if (coursewareList.size() > 0) {
								course.getCourseWareList().addAll(coursewareList);
							}
						}
						if (course.getCourseWareList().size() == 0)
							classModel.getCourseList().remove(course);
					}
					if (courseList.size() == 0)
						classList.remove(classModel);
				}

				if (onGetAdapterDatasListener != null)
					onGetAdapterDatasListener.onGetAdaterDatas(classList);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Pauses both engines, then calls resetStateOnStart, leaving listeners registered, unlike
	 * stopService.
	 */
	public void pauseAllTask() {
		OfflineMgr.getInstance().pauseAll();
		FileDownloader.getImpl().pauseAll();
		DownloadCoursewareDao.resetStateOnStart();
	}

	/**
	 * 根据课件id进行开始任务操作
	 */
	public boolean startTask(String courseWareId) {
		// Looks up the stored record; a missing record or an empty vsid ends at the pause write
		// below and returns false.
		DBDownloadCourseWare courseWare = DownloadCoursewareDao.getCoursewareById(courseWareId);
		if (courseWare != null && !courseWare.getVsid().equals("")) {
			switch (courseWare.getCourseWareType()) {
				case 2:
				case 3:
					if (OfflineMgr.getInstance().start(courseWare.getVsid())) {
						OfflineFileInfo fileInfo = OfflineMgr.getInstance().getFileInfo(courseWare.getVsid());
						// A null file info counts as not finished. When OfflineMgr starts the file
						// and it is already at 100 percent, the method returns false and leaves
						// the stored state unchanged.
						if (fileInfo == null || fileInfo.getPercent() != 100) {
							DownloadCoursewareDao.setDownloadState(courseWareId, DBDownloadCourseWare.DOWNLOAD_UN_SATRT);
							return true;
						}
						return false;
					}
					// Reached when OfflineMgr refuses to start the vsid; the record is then marked
					// paused.
					break;
				case 1:
					DownloadCoursewareDao.setDownloadState(courseWareId, DBDownloadCourseWare.DOWNLOAD_UN_SATRT);
					// Creates a new FileDownloader task each time, and its id replaces the stored
					// one so that pauseTask and deleteCoursewareList act on the current task.
					int downloadId = startDownfile_pdf(courseWare.getVsid(), null);
					DownloadCoursewareDao.setDownloadIdWithVsid(courseWare.getVsid(), downloadId);
					return true;
				default:
					break;
			}
		}
		// Shared fallback for a missing record, an unknown type or a video that could not start:
		// all are stored as paused and reported as false.
		DownloadCoursewareDao.setDownloadState(courseWareId, DBDownloadCourseWare.DOWNLOAD_PAUSE);
		return false;
	}

	/**
	 * Mirrors startTask: a video is marked paused only if OfflineMgr accepts the pause, while a
	 * PDF is paused by its stored download id and always marked paused; any other case returns
	 * false and changes nothing.
	 */
	public boolean pauseTask(String courseWareId) {
		DBDownloadCourseWare courseWare = DownloadCoursewareDao.getCoursewareById(courseWareId);
		if (courseWare != null && !courseWare.getVsid().equals("")) {
			switch (courseWare.getCourseWareType()) {
				case 2:
				case 3:
					if (OfflineMgr.getInstance().pause(courseWare.getVsid())) {
						DownloadCoursewareDao.setDownloadState(courseWareId, DBDownloadCourseWare.DOWNLOAD_PAUSE);
						return true;
					}
					break;
				case 1:
					FileDownloader.getImpl().pause(courseWare.getDownloadId());
					DownloadCoursewareDao.setDownloadState(courseWareId, DBDownloadCourseWare.DOWNLOAD_PAUSE);
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * After removeAllOnFileDownListener, video callbacks stop reaching this service until
	 * initService registers it again.
	 */
	public void stopService() {
		OfflineMgr.getInstance().stop();
		FileDownloader.getImpl().pauseAll();
		DownloadCoursewareDao.resetStateOnStart();
		OfflineMgr.getInstance().removeAllOnFileDownListener();
	}

	/**
	 * ***********************************************************************************
	 * 创建并进行下载任务
	 */
	public boolean createDownloadTask(String userId, String classId, String className, String coursewarePowerTag, String vsid, CourseModel courseModel,
									  ChapterModel chapterModel, CourseWareModel courseWareModel) {
		// Dispatches on the courseware type: 2 and 3 are videos, 1 is a PDF; a null model or any
		// other type returns false.
		if (courseWareModel != null) {
			switch (courseWareModel.getType()) {
				case 2:
				case 3:
					return createDownloadTask_Video(userId, classId, className, coursewarePowerTag, vsid, courseModel, chapterModel,
							courseWareModel);
				case 1:
					return createDownloadTask_Pdf(userId, classId, className, coursewarePowerTag, vsid, courseModel, chapterModel, courseWareModel);
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * 创建PDF课件的下载模式
	 *
	 * @param vsid
	 * @param courseWareModel
	 */
	protected boolean createDownloadTask_Pdf(String userId, String classId, String className, String coursewarePowerTag, String vsid,
											 CourseModel courseModel, ChapterModel chapterModel, CourseWareModel courseWareModel) {
		if (vsid == null || vsid.equals("")) {
			return false;
		}
		try {
			// Writes the records before the download starts, so that the callbacks keyed by this
			// vsid find a row to update.
			addACoursewareRecord(userId, classId, className, coursewarePowerTag, courseModel, chapterModel, courseWareModel, vsid);

			EventDownlodCreated event = new EventDownlodCreated();
			event.setCourseWareId(courseWareModel.getCoursewareId());
			event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_UN_SATRT);
			event.setPercent(0);
			event.setVsid(vsid);
			EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_CREATED");

			// The vsid is the download URL; the task id it returns is stored with every record
			// carrying this vsid. An exception after the records are written still returns false,
			// and those rows remain.
			int downloadId = startDownfile_pdf(vsid, courseWareModel);
			DownloadCoursewareDao.setDownloadIdWithVsid(vsid, downloadId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 创建并开始视频下载任务，并进行相应的视频记录的添加等相关操作
	 */
	protected boolean createDownloadTask_Video(String userId, String classId, String className, String coursewarePowerTag, String vsid,
											   CourseModel courseModel, ChapterModel chapterModel, CourseWareModel courseWareModel) {
		try {
			// Blocks the calling thread for 100 ms before any other work; an interrupt is only
			// printed.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (vsid == null || vsid.equals("")) {
			return false;
		}
		// A vsid without "json" gets a suffix, so "abc" becomes "abc.json?type=vod"; it is this
		// changed string that is compared with the stored urls and passed to createDownloadFile.
		if (vsid != null && vsid.lastIndexOf("json") < 0) {
			vsid += ".json?type=vod";
		}

		// Scans the files OfflineMgr already knows, to reuse an earlier download of the same URL
		// or of the same courseware instead of fetching it again.
		List<OfflineFileInfo> offlineFiles = OfflineMgr.getInstance().getFiles();
		for (OfflineFileInfo item : offlineFiles) {

			OffineExtraModel extraModel = null;
			try {
				extraModel = JSON.parseObject(item.getExtra(), OffineExtraModel.class);
			} catch (Exception e) {
				extraModel = null;
			}

			// An extra that fails to parse, has no urls or has different urls is not treated as
			// the same URL, but it can still match by courseware id below.
			if (extraModel == null || extraModel.getUrls() == null || !extraModel.getUrls().equals(vsid)) {
				if (extraModel != null) {
					try {
						CourseWareModel tempModel = JSON.parseObject(extraModel.getCourseWareTag(), CourseWareModel.class);
						// A match by courseware id records the courseware under the file's own
						// vsid; a finished file is replayed through onCreated and onProgress at
						// 100 and ends the method, and an unfinished one keeps the scan going.
						if (tempModel != null && tempModel.getCoursewareId().equals(courseWareModel.getCoursewareId())) {
							addACoursewareRecord(userId, classId, className, coursewarePowerTag, courseModel, chapterModel, courseWareModel,
									item.getVsid());
							if (item.getPercent() == 100) {
								//已经完成了下载，直接回调上层，存储课件信息
								OfflineMgr.getInstance().onCreated(item.getVsid());
								OfflineMgr.getInstance().onProgress(item.getVsid(), 100);
								return true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				continue;
			}

			// Same URL with a courseware tag: if this courseware is already stored under this
			// course, the caller's user and class are used; otherwise the user, class, name and
			// marker saved in the extra are used.
			if (!extraModel.getCourseWareTag().equals("")) {
				if (DownloadCoursewareDao.isCoursewareExist(courseWareModel.getCoursewareId(), courseModel.getCourseId())) {
					addACoursewareRecord(userId, classId, className, coursewarePowerTag, courseModel, chapterModel, courseWareModel, item.getVsid());
					// A finished file needs no new download: OfflineMgr is asked to report
					// creation and 100 percent for the file's vsid, and the method returns true.
					if (item.getPercent() == 100) {
						//已经完成了下载，直接回调上层，存储课件信息
						OfflineMgr.getInstance().onCreated(item.getVsid());
						OfflineMgr.getInstance().onProgress(item.getVsid(), 100);
						return true;
					}
				} else {
					addACoursewareRecord(extraModel.getUserId(), extraModel.getClassId(), extraModel.getClassName(), extraModel.getMarker(), courseModel,
							chapterModel, courseWareModel, item.getVsid());
					if (item.getPercent() == 100) {
						//已经完成了下载，直接回调上层，存储课件信息
						OfflineMgr.getInstance().onCreated(item.getVsid());
						OfflineMgr.getInstance().onProgress(item.getVsid(), 100);
						return true;
					}
				}
			} else {
				// A file with the same URL but an empty courseware tag is removed, so a new
				// download with full extra data replaces it.
				OfflineMgr.getInstance().removeFileById(item.getVsid());
			}

			// Only the first file with a matching URL is handled; when it is unfinished or was
			// removed, control falls through to create the download.
			break;
		}

		// The extra saves the three models as JSON along with the user, class, class name and
		// marker; onCreated and onFailed parse these exact fields back, so they must stay in step
		// with those readers.
		OffineExtraModel extraModel = new OffineExtraModel();
		extraModel.setCourseTag(JSON.toJSONString(courseModel));
		extraModel.setChapterTag(JSON.toJSONString(chapterModel));
		extraModel.setCourseWareTag(JSON.toJSONString(courseWareModel));
		extraModel.setUserId(userId);
		extraModel.setClassId(classId);
		extraModel.setClassName(className);
		extraModel.setMarker(coursewarePowerTag);
		return OfflineMgr.getInstance().createDownloadFile(vsid, StudyControlEngine.getInstance().get800LiVideoStreamers(), extraModel);
	}

	/**
	 * 对下载课件信息进行数据存储
	 *
	 * @param model
	 */
	public void addACoursewareRecord(String userId, String classId, String className, String coursewarePowerTag, CourseModel model,
									 ChapterModel chapter, CourseWareModel courseWare, String vsid) {
		/********************************************************
		 *************直接将下载课件相关的数据插入数据表中***********
		 ********************************************************/
		// 在课件记录不存在、并且混合课件里面存在有课程列表的时候，才记录此混合课件的信息
		if (!DownloadMediaDao.isMediaExist(courseWare.getCoursewareId())) {
			// Only the first multimedia entry is saved, and only when the list is not empty and no
			// media row exists for this courseware id.
			if (courseWare.getMultimediaList().size() > 0) {
				// record the media infomation
				MultimediaModel mediaModel = courseWare.getMultimediaList().get(0);
				DBDownloadMedia media = new DBDownloadMedia();
				media.setCourseWareId(courseWare.getCoursewareId());
				media.setResList(JSON.toJSONString(mediaModel.getResList()));
				media.setLectureList(JSON.toJSONString(mediaModel.getLectureList()));
				media.setMultimediaId(courseWare.getMultimediaId());
				DownloadMediaDao.addMediaRecord(media);
			}
		}
		// Each of the four inserts is guarded by an existence check, so calling this again for the
		// same courseware adds no duplicate rows; a course is unique per user, class and course
		// id.
		if (!DownloadCourseDao.isCourseExist(userId, classId, model.getCourseId())) {
			DBDownloadCourse course = new DBDownloadCourse();
			course.setCourseName(model.getCourseName());
			course.setCourseId(model.getCourseId());
			course.setCoursePicPath(model.getCoursePicPath());
			course.setUserId(userId);
			course.setClassId(classId);
			course.setClassName(className);
			course.setMarker(coursewarePowerTag);
			DownloadCourseDao.addCourse(course);
		}
		// Chapters are checked by chapter id alone, so the first course to save a chapter id owns
		// that row.
		if (!DownloadChapterDao.isChapterExist(chapter.getChapterId())) {
			DBDownloadChapter chapterDb = new DBDownloadChapter();
			chapterDb.setChapterId(chapter.getChapterId());
			chapterDb.setCourseId(model.getCourseId());
			chapterDb.setChapterName(chapter.getChapterName());
			chapterDb.save();
		}
		// A courseware row is unique per courseware id and course id; a new one starts at progress
		// 0.0 with the state taken from the model, and the callbacks that follow update it by
		// vsid.
		if (!DownloadCoursewareDao.isCoursewareExist(courseWare.getCoursewareId(), model.getCourseId())) {
			DBDownloadCourseWare courseware = new DBDownloadCourseWare();
			courseware.setCourseWareId(courseWare.getCoursewareId());
			courseware.setCourseWareName(courseWare.getCoursewareName());
			courseware.setDownloadProgress(0.0);
			courseware.setDownloadState(courseWare.getDownloadState());
			courseware.setCourseWareType(courseWare.getType());
			courseware.setCourseId(model.getCourseId());
			courseware.setChapterId(chapter.getChapterId());
			courseware.setCourseWareLength(courseWare.getCoursewareLength());
			courseware.setVsid(vsid);
			DownloadCoursewareDao.addCourseware(courseware);
		}
	}

	/**
	 * Binds both engines to the application only once; until this has run, the download methods
	 * have no initialized engine to use.
	 */
	public void initService(Application context) {
		if (!mIsInitService) {
			OfflineMgr.setApplication(context);
			FileDownloader.init(context);
		}
		// Runs on every call, so calling initService after stopService registers the instance
		// again.
		OfflineMgr.getInstance().addOnFileDownListener(getInstance());
		mIsInitService = true;
	}

	/**
	 * 下载失败回调
	 */
	@Override
	public void onFailed(OfflineFileInfo info, String title) {
		Log.d("CourseOperationService", "onFailed");

		// A null info or title is ignored; the title is not used further.
		if (info == null || title == null)
			return;

		String extra = info.getExtra();
		try {
			OffineExtraModel extraModel = JSON.parseObject(extra, OffineExtraModel.class);
			CourseWareModel coursewareModel = JSON.parseObject(extraModel.getCourseWareTag(), CourseWareModel.class);

			// The courseware id comes from the extra, so this update is keyed by courseware id,
			// unlike the progress and success updates, which use the vsid; the event carries the
			// paused state and the file's last percent.
			DownloadCoursewareDao.setDownloadState(coursewareModel.getCoursewareId(), DBDownloadCourseWare.DOWNLOAD_PAUSE);

			EventDownlodFailed event = new EventDownlodFailed();
			event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_PAUSE);
			event.setPercent(info.getPercent());
			event.setVsid(info.getVsid());
			EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_FAILED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载进度回调
	 */
	@Override
	public void onProgress(OfflineFileInfo info, String vsid, int percent) {
		Log.d("CourseOperationService", "onProgress");
		String extra = info.getExtra();
		try {
			OffineExtraModel extraModel = JSON.parseObject(extra, OffineExtraModel.class);
			// At 100 percent the success path runs instead, so the finished state and finished
			// event come from onSuccess; the vsid parameter is not used, only info.getVsid().
			if (percent == 100) {
				onSuccess(info, info.getVsid());
			} else {
				long totalSize = info.getTotalFileSize();
				// Stores percent and total size by vsid, so every record sharing this video is
				// updated together.
				DownloadCoursewareDao.setDownloadStateWithVsid(info.getVsid(), DBDownloadCourseWare.DOWNLOAD_DOWNLOADING, percent, totalSize);

				EventDownlodProgress event = new EventDownlodProgress();
				event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_DOWNLOADING);
				event.setFileTotalSize(totalSize);
				event.setPercent(percent);
				event.setVsid(info.getVsid());
				EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_PROGRESS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载完成回调
	 */
	@Override
	public void onSuccess(OfflineFileInfo info, String url) {
		Log.d("CourseOperationService", "onSuccess");
		info.getExtra();
		try {
			long totalSize = info.getTotalFileSize();
			// Every record carrying this vsid is marked finished at 100.0 with the file's total
			// size.
			DownloadCoursewareDao.setDownloadStateWithVsid(info.getVsid(), DBDownloadCourseWare.DOWNLOAD_FINISHED, 100.0, totalSize);

			EventDownlodFinished event = new EventDownlodFinished();
			event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_FINISHED);
			event.setPercent(100);
			event.setFileTotalSize(totalSize);
			event.setVsid(info.getVsid());
			EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_FINISHED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreated(OfflineFileInfo info, String vsid) {
		Log.d("CourseOperationService", "onCreated");
		String extra = info.getExtra();
		try {
			OffineExtraModel extraModel = JSON.parseObject(extra, OffineExtraModel.class);
			CourseWareModel coursewareModel = JSON.parseObject(extraModel.getCourseWareTag(), CourseWareModel.class);
			ChapterModel chapterModel = JSON.parseObject(extraModel.getChapterTag(), ChapterModel.class);
			CourseModel courseModel = JSON.parseObject(extraModel.getCourseTag(), CourseModel.class);

			// Rebuilds the course, chapter and courseware rows from the JSON saved in the extra;
			// this is how the records created in createDownloadTask_Video reach the database.
			addACoursewareRecord(extraModel.getUserId(), extraModel.getClassId(), extraModel.getClassName(), extraModel.getMarker(), courseModel,
					chapterModel, coursewareModel, info.getVsid());

			// An unfinished file is marked not started; a finished one goes straight to onSuccess,
			// which stores and posts the finished state before the created event below.
			if (info.getPercent() != 100) {
				DownloadCoursewareDao.setDownloadState(coursewareModel.getCoursewareId(), DBDownloadCourseWare.DOWNLOAD_UN_SATRT);
			} else {
				onSuccess(info, info.getVsid());
			}

			// The created event always reports the not-started state, with the file's real
			// percent, even after onSuccess.
			EventDownlodCreated event = new EventDownlodCreated();
			event.setCourseWareId(coursewareModel.getCoursewareId());
			event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_UN_SATRT);
			event.setPercent(info.getPercent());
			event.setVsid(info.getVsid());
			EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_CREATED");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callbacks for PDF tasks; each one keys its DAO update and event by task.getUrl(), which is
	 * the vsid the task was created with in startDownfile_pdf.
	 */
	FileDownloadListener mFileDownloadQueueListener = new FileDownloadListener() {
		@Override
		protected void blockComplete(BaseDownloadTask task) {
		}

		@Override
		protected void completed(BaseDownloadTask task) {
			try {
				// Uses the small-file byte count as the total size, the same value posted in the
				// event.
				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), DBDownloadCourseWare.DOWNLOAD_FINISHED, 100.0, task.getSmallFileTotalBytes());

				EventDownlodFinished event = new EventDownlodFinished();
				event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_FINISHED);
				event.setPercent(100);
				event.setFileTotalSize(task.getSmallFileTotalBytes());
				event.setVsid(task.getUrl());
				EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_FINISHED");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
			try {
				if (totalBytes != 0) {
					float percent = soFarBytes * 100.0f / totalBytes;
				}
				// Equal, non-zero byte counts mean the file is complete, so the finished path
				// runs; otherwise the connection is recorded as progress, so 0 of 0 stores percent
				// 0.
				if (soFarBytes == totalBytes && soFarBytes != 0) {
					completed(task);
					return;
				}

				progress(task, soFarBytes, totalBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			try {
				e.printStackTrace();
				// Multiplying by 100.0f turns the sum into float arithmetic, so large byte counts
				// do not overflow int; a zero total leaves the percent at 0.
				double percent = 0.0f;
				if (task.getSmallFileTotalBytes() != 0)
					percent = task.getSmallFileSoFarBytes() * 100.0f / task.getSmallFileTotalBytes();

				// An error reported with every byte present is treated as a finished download.
				if (task.getSmallFileSoFarBytes() == task.getSmallFileTotalBytes() && task.getSmallFileSoFarBytes() != 0) {
					completed(task);
					return;
				}

				// A failed PDF is stored as paused at its current percent, as onFailed does for
				// videos, so the user can start it again.
				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), DBDownloadCourseWare.DOWNLOAD_PAUSE, percent, task.getSmallFileTotalBytes());

				EventDownlodFailed event = new EventDownlodFailed();
				event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_PAUSE);
				event.setPercent((int) percent);
				event.setVsid(task.getUrl());
				EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_FAILED");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			try {
				double percent = 0.0f;
				if (totalBytes != 0) {
					percent = soFarBytes * 100.0f / totalBytes;
				}

				if (soFarBytes == totalBytes && soFarBytes != 0) {
					completed(task);
					return;
				}

				// Paused stores state 3, as a paused video does, and posts no event.
				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), DBDownloadCourseWare.DOWNLOAD_PAUSE, percent, totalBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			try {
				double percent = 0.0f;
				if (totalBytes != 0) {
					percent = soFarBytes * 100.0f / totalBytes;
				}

				if (soFarBytes == totalBytes && soFarBytes != 0) {
					completed(task);
					return;
				}

				// A queued task is stored as not started, keeping the percent it already reached;
				// no event is posted.
				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), DBDownloadCourseWare.DOWNLOAD_UN_SATRT, percent, totalBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			try {
				double percent = 0.0f;
				if (totalBytes != 0) {
					// For example, 1500 of 6000 bytes gives 25.0; the event receives 25 after the
					// int cast, while the database receives the double.
					percent = soFarBytes * 100.0f / totalBytes;
				}
				if (soFarBytes == totalBytes && soFarBytes != 0) {
					completed(task);
					return;
				}

				DownloadCoursewareDao.setDownloadStateWithVsid(task.getUrl(), DBDownloadCourseWare.DOWNLOAD_DOWNLOADING, percent, totalBytes);

				EventDownlodProgress event = new EventDownlodProgress();
				event.setDownloadState(DBDownloadCourseWare.DOWNLOAD_DOWNLOADING);
				event.setFileTotalSize(totalBytes);
				event.setPercent((int) percent);
				event.setVsid(task.getUrl());
				EventBus.getDefault().post(event, ".Event_DOWNLOAD_COURSEWARE_PROGRESS");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Retries are left to FileDownloader's auto-retry count set in startDownfile_pdf; nothing
		// is stored or posted while it retries.
		@Override
		protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
		}

		@Override
		protected void warn(BaseDownloadTask task) {
			Log.w("FileDownloadListener", "warn>>" + task.getUrl());
		}
	};

	/**
	 * 开始下载pdf课件，返回下载任务id
	 *
	 * @param vsid
	 * @param courseWareModel
	 */
	private int startDownfile_pdf(String vsid, CourseWareModel courseWareModel) {
		StudyControlEngine.getFileCacheDir();
		// The URL is the vsid, and the second argument false makes the path the target file rather
		// than a directory, so the file lands at getPdfLocalPath(vsid).
		BaseDownloadTask task = FileDownloader.getImpl().create(vsid).setPath(getPdfLocalPath(vsid), false).setListener(mFileDownloadQueueListener);
		// Progress callbacks come at most every 500 ms and up to 300 times per task; failed
		// transfers are retried 3 times before error is called.
		task.setCallbackProgressMinInterval(500);
		task.setAutoRetryTimes(3);
		task.setCallbackProgressTimes(300);
		task.setMinIntervalUpdateSpeed(400);
		if (courseWareModel != null)
			task.setTag(courseWareModel);
		// Returns the id that callers store by vsid and later pass to pause and clear.
		return task.start();
	}

	/**
	 * 判断此下载课件是否已经下载完毕
	 */
	public boolean isDownloadFinishWithCourseWare(DBDownloadCourseWare courseWare) {
		if (courseWare != null && courseWare.getVsid() != null && !"".equals(courseWare.getVsid())) {
			switch (courseWare.getCourseWareType()) {
				case 2:
				case 3:
					OfflineFileInfo fileInfo = OfflineMgr.getInstance().getFileInfo(courseWare.getVsid());
					// Video completion is judged by OfflineMgr's percent alone; a file it does not
					// know counts as unfinished.
					if (fileInfo != null && fileInfo.getPercent() == 100)
						return true;
					break;
				case 1:
					// PDF completion is judged only by whether a file exists at the cache path
					// derived from the vsid.
					return FileUtil.exists(getPdfLocalPath(courseWare.getVsid()));
				default:
					break;
			}
		}
		return false;
	}
}
