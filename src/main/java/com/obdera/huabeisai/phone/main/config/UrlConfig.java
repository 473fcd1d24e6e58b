/*
 * Builds the server endpoint addresses, update file and package names, and local storage paths the
 * app uses, all from two mutable static settings. Most URL getters branch on domain: "cnedu" maps
 * to fixed hosts, some literals ("g12e", "chinaacc") get their own cases, and any other value is
 * spliced into a member. or class. host ending in .com. Nothing is cached, so callers must set
 * domain and padMode before fetching addresses, and a later change affects every subsequent call.
 */
package com.obdera.huabeisai.phone.main.config;

/**
 * Holds only static members; the two public fields act as process-wide configuration read by every
 * getter, with no synchronization, so a change made on one thread is not guaranteed visible to
 * another.
 */
public final class UrlConfig {
	/** 域名 */
	public static String domain = "g12e";

	/*PAD的模式*/
	public static boolean padMode = false;

	public static String getDomain() {
		return domain;
	}

	public static String getPaperQuestionOptionsUrl() {
		// Pattern shared by the qzapi question, paper and course getters: "cnedu" uses a fixed
		// host, otherwise the domain becomes the middle label, e.g. domain "abc" gives host
		// member.abc.com with the same path. Putting the literal on the left of equals keeps a
		// null domain from throwing.
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/question/getPaperQuestionOptions.shtm"
				: "http://member." + domain + ".com/qzapi/phone/question/getPaperQuestionOptions.shtm";
	}

	public static String getQueTypeUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/questiontype/getQueType.shtm"
				: "http://member." + domain + ".com/qzapi/phone/questiontype/getQueType.shtm";
	}

	public static String getPaperQuestionsUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/question/getPaperQuestions.shtm"
				: "http://member." + domain + ".com/qzapi/phone/question/getPaperQuestions.shtm";
	}

	public static String getSaveFavorsUrl() {
		// For "cnedu" the save endpoints and the pfaq endpoints below go to a second fixed host,
		// not the one used by the question and course lookups; the generic branch keeps all of
		// them on member.<domain>.com.
		return "cnedu".equals(domain) ? "http://member.learn-b.example/qzapi/phone/favorites/saveFavors.shtm"
				: "http://member." + domain + ".com/qzapi/phone/favorites/saveFavors.shtm";
	}

	public static String getSaveErrorsUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/qzapi/phone/error/saveErrors.shtm"
				: "http://member." + domain + ".com/qzapi/phone/error/saveErrors.shtm";
	}

	public static String getSaveAnswersUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/qzapi/phone/record/saveAnswers.shtm"
				: "http://member." + domain + ".com/qzapi/phone/record/saveAnswers.shtm";
	}

	public static String getBoardIdByUserUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/getBoardIDByUser.shtm"
				: "http://member." + domain + ".com/pfaq/phone/getBoardIDByUser.shtm";
	}

	public static String getInitMajorInfoUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/getInitMajorInfo.shtm"
				: "http://member." + domain + ".com/pfaq/phone/getInitMajorInfo.shtm";
	}

	public static String getMyQueListUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/getMyQueList.shtm"
				: "http://member." + domain + ".com/pfaq/phone/getMyQueList.shtm";
	}

	public static String getSaveFaqUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/saveFaq.shtm"
				: "http://member." + domain + ".com/pfaq/phone/saveFaq.shtm";
	}

	public static String getSaveScoreUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/saveScore.shtm"
				: "http://member." + domain + ".com/pfaq/phone/saveScore.shtm";
	}

	public static String getSonFaqListUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/getSonFaqList.shtm"
				: "http://member." + domain + ".com/pfaq/phone/getSonFaqList.shtm";
	}

	public static String getUpdFaqListUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-b.example/pfaq/phone/getUpdFaqList.shtm"
				: "http://member." + domain + ".com/pfaq/phone/getUpdFaqList.shtm";
	}

	public static String getPictureUrl() {
		// Ignores domain and padMode, as do the server-time, mobile-key, portal and notice
		// getters: one host for every configuration.
		return "http://member.course-site.example/pfaq/phone/getPictureUrl.shtm";
	}

	public static String getServerTimeUrl() {
		return "http://member.course-site.example/pfaq/phone/getServerTime.shtm";
	}

	public static String getAndroidUrl() {
		// Neither branch uses the text of domain; only "cnedu" versus anything else matters.
		return "cnedu".equals(domain) ? "http://www.learn-a.example/android"
				: "http://www.contest-app.example/android";
	}

	/*取得XML的名称*/
	public static String getUpdateXmlName(){
		// true gives update-pad.xml, false update.xml; getApkName reads the same flag, so both
		// names flip together.
		if(padMode){
			return "update-pad.xml";
		}
		return "update.xml";
	}
	
	public static String getClassUrl() {
		// Host root with no path; domain "abc" gives class.abc.com.
		return "cnedu".equals(domain) ? "http://class.learn-a.example" : "http://class." + domain + ".com";
	}

	/** 数据库名称 */
	public static String getDbName() {
		// This name and the directory getters below are constants under a shared huabeisai/ prefix
		// with no leading slash, so they only become full paths once resolved against a base
		// directory.
		return "huabeisai.db";
	}

	/** 数据库目录 */
	public static String getDbDir() {
		return "huabeisai/db";
	}
	
	/** 下载目录 */
	public static String getDownloadDir() {
		return "huabeisai/download";
	}

	/** 图片目录 */
	public static String getImageDir() {
		return "huabeisai/image";
	}

	/** 日志目录 */
	public static String getLogDir() {
		return "huabeisai/log";
	}
	
	/** 压缩目录 */
	public static String getZipDir() {
		return "huabeisai/zip";
	}

	/** 安装包名称 */
	public static String getApkName() {
		if(padMode){
			return "huabeisai-pad.apk";
		}
		return "huabeisai.apk";
	}

	/** 邮箱后缀 */
	public static String getEmailSuffix() {
		// Three cases: "cnedu" keeps the domain but ends in .cn ("@cnedu.cn"); the default "g12e"
		// does not use the domain at all; any other value, e.g. "abc", gives "@abc.com".
		if ("cnedu".equals(domain)) {
			return "@" + domain + ".cn";
		} else if ("g12e".equals(domain)) {
			return "@contest-app.example";
		} else {
			return "@" + domain + ".com";
		}
	}

	/** portal登录 */
	public static String getPortalLoginUrl() {
		return "http://portal.edu-group.example/interface/login.php";
	}

	/** portal接口 */
	public static String getPortalApiUrl() {
		return "http://portal.edu-group.example/api/index.php";
	}
	
	/** 通知接口 */
	public static String getNoticeUrl() {
		return "http://www.contest-app.example/pub/api/getNotice.shtm";
	}
	
	/** 手机信息接口 */
	public static String getSetPhoneUrl() {
		// Three-way choice shared by the class-host .asp getters: "chinaacc" and "cnedu" each map
		// to a fixed host under /wangxiao/api, while any other domain goes to class.<domain>.com
		// and gains an extra /asp segment, e.g. "abc" gives /asp/wangxiao/api/setPhone.asp. A new
		// getter of this kind needs all three branches to match.
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setPhone.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setPhone.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/setPhone.asp";
    }

	/** 反馈接口 */
	public static String getSetFeedbackUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setFeedback.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setFeedback.asp" : "http://class."
						+ domain + ".com/asp/wangxiao/api/setFeedback.asp";
	}

	/** 设置使用状态接口 */
	public static String getSetUseUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setUse.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setUse.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/setUse.asp";
	}

	/** 设置key接口 */
	public static String getSetMobileKeyUrl() {
		// Fixed host for every domain, unlike the three-way getters around it.
		return "http://class.course-site.example/wangxiao/api/setMobileKey.asp";
	}

	/** 获取key接口 */
	public static String getGetMobileKeyUrl() {
		return "http://class.course-site.example/wangxiao/api/getMobileKey.asp";
	}

	/** 登录设置接口 */
	public static String getSetLoginUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setLogin.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setLogin.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/setLogin.asp";
	}

	/** 上传历史记录接口 */
	public static String getSetHistoryUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setHistory.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setHistory.asp" : "http://class."
						+ domain + ".com/asp/wangxiao/api/setHistory.asp";
	}

	/** 上传下载接口 */
	public static String getSetDownloadUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setDownload.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setDownload.asp" : "http://class."
						+ domain + ".com/asp/wangxiao/api/setDownload.asp";
	}

	/** 上传导入接口 */
	public static String getSetImportUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/setImport.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/setImport.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/setImport.asp";
	}
	
	/** 课件密钥接口 */
	public static String getCwareKeyUrl() {
		// Same three-way host choice, but the path is under Netwangxiao with an .aspx file, and
		// the generic branch has no /asp segment.
		return "chinaacc".equals(domain) ? "http://class.course-site.example/Netwangxiao/api/CwareKey.aspx"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/Netwangxiao/api/CwareKey.aspx"
						: "http://class." + domain + ".com/Netwangxiao/api/CwareKey.aspx";
	}

	/** 时间接口 */
	public static String getTimeUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/getTime.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/getTime.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/getTime.asp";
	}

	/** 获取Kcjy接口 */
	public static String getKcjyUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/getKcjy.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/getKcjy.asp" : "http://class." + domain
						+ ".com/asp/wangxiao/api/getKcjy.asp";
	}
	
	/** 课程详情接口 */
	public static String getCourseDetailUrl() {
		return "chinaacc".equals(domain) ? "http://class.course-site.example/wangxiao/api/getCourseDetail.asp"
				: "cnedu".equals(domain) ? "http://class.learn-a.example/wangxiao/api/getCourseDetail.asp"
						: "http://class." + domain + ".com/asp/wangxiao/api/getCourseDetail.asp";
	}

	/** 用户课程接口 */
	public static String getUserCourseUrl() {
		// Here "g12e" goes to a separate host and a different file name (mobileCourse instead of
		// userCourse); "cnedu" and other domains keep userCourse.
		return "cnedu".equals(domain) ? "http://member.learn-a.example/api/userCourse.shtm"
				: "g12e".equals(domain) ? "http://member.study-hub.example/api/mobileCourse.shtm" : "http://member." + domain
						+ ".com/api/userCourse.shtm";
	}

	/** 章节列表接口 */
	public static String getChapterListUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/course/getChapterList.shtm"
				: "http://member." + domain + ".com/qzapi/phone/course/getChapterList.shtm";
	}

	/** 章节接口 */
	public static String getChaptersUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/course/getChapters.shtm"
				: "http://member." + domain + ".com/qzapi/phone/course/getChapters.shtm";
	}
	
	/** 中心信息 */
	public static String getCentersUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/course/getCenters.shtm"
				: "http://member." + domain + ".com/qzapi/phone/course/getCenters.shtm";
	}
	
	/** 课程信息 */
	public static String getSiteCoursesUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/course/getSiteCourses.shtm"
				: "http://member." + domain + ".com/qzapi/phone/course/getSiteCourses.shtm";
	}
	
	/** 中心试卷 */
	public static String getCenterPapersUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/paper/getCenterPapers.shtm"
				: "http://member." + domain + ".com/qzapi/phone/paper/getCenterPapers.shtm";
	}
	
	/** 中心试卷视图 */
	public static String getCenterPaperViewsUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/paper/getCenterPaperViews.shtm"
				: "http://member." + domain + ".com/qzapi/phone/paper/getCenterPaperViews.shtm";
	}
	
	/** 试卷章节信息 */
	public static String getCenterPaperPartsUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/paper/getCenterPaperParts.shtm"
				: "http://member." + domain + ".com/qzapi/phone/paper/getCenterPaperParts.shtm";
	}
	
	/** 试题 */
	public static String getPaperQuestionInfosUrl() {
		return "cnedu".equals(domain) ? "http://member.learn-a.example/qzapi/phone/question/getPaperQuestionInfos.shtm"
				: "http://member." + domain + ".com/qzapi/phone/question/getPaperQuestionInfos.shtm";
	}
}
