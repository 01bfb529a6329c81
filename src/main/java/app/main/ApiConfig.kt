/*
 * Holds the server endpoint URLs as compile-time constants in the interface's companion object, so
 * callers read them as ApiConfig.someUrl with no instance. Every URL except answerPageUrl is built
 * by string templates on baseUrl, so changing baseUrl moves all of them together.
 */
package app.main

interface ApiConfig {
    /**
     * 接口
     */
    companion object Endpoints {
        /**
         * Because these are const, the value is inlined into every caller at compile time, so code
         * that uses it must be rebuilt after a change.
         */
        const val baseUrl = "http://203.0.113.1:9091"

        /**
         * Uses its own host rather than baseUrl, and its %s placeholder must be filled with a
         * detail id before the page is loaded.
         */
        const val answerPageUrl =
            "http://h5.example/?type=330483/#/answer?detailId=%s&noTab=true"
        /**
         * UpdateConfirmCallback posts a JSON body with a key to this URL to fetch a config value.
         */
        const val configByKeyUrl = "$baseUrl/common/getConfigByKey"

        const val agoraKeyUrl = "$baseUrl/agorakey/appId"
        const val evaluateUrl = "$baseUrl/txysf/video/v2/evaluate"

        const val lawyerVideoListUrl = "$baseUrl/txysf/lawyers/v2/video/list"

        const val onlineStatusUrl = "$baseUrl/txysf/lawyers/v2/online/status"
        const val warningUrl = "$baseUrl/txysf/common/v2/warning"

        const val healthyUrl = "$baseUrl/txysf/lawyers/v2/healthy"

        const val updateInfoUrl = "$baseUrl/appreleaseversion/updateInfo"

        const val leaveMessageLawyerListUrl = "$baseUrl/txysf/leavemessage/v2/lawyer/list"
        const val leaveMessageRecordListUrl = "$baseUrl/txysf/leavemessage/v2/record/list"
        const val leaveMessageUpdateUrl = "$baseUrl/txysf/leavemessage/v2/update"
        const val leaveMessageSaveUrl = "$baseUrl/txysf/leavemessage/v2/record/save"

        const val changePasswordUrl = "$baseUrl/goodLawyer/changePassword"
        const val scoreListUrl = "$baseUrl/txysf/score/v2/list"
        const val scoreTotalUrl = "$baseUrl/txysf/score/v2/scoreTotal"
        const val ossTokenUrl = "$baseUrl/oss/getStstoken"

        const val shareSaveUrl =
            "$baseUrl/txysf/lawyers/share/v2/save"

        const val fieldsUrl = "$baseUrl/txysf/common/v2/fields"
        const val shareListUrl =
            "$baseUrl/txysf/lawyers/share/v2/list"
        const val sharePushUrl =
            "$baseUrl/txysf/lawyers/share/v2/push"
        const val townsUrl = "$baseUrl/txysf/common/v2/towns"
        const val sharePushListUrl =
            "$baseUrl/txysf/lawyers/share/v2/push/list"
        /**
         * The trailing %s path segment must be substituted before the request, otherwise the
         * literal placeholder is sent in the path.
         */
        const val sharePushByIdUrl =
            "$baseUrl/txysf/lawyers/share/v2/push/%s"
        const val shareFieldContentsUrl =
            "$baseUrl/txysf/lawyers/share/v2/field/contents"
        const val replyCommentUrl =
            "$baseUrl/txysf/comment/v2/replyComment"
        /**
         * Like the other URLs ending in %s, this needs the placeholder replaced by the caller
         * before use.
         */
        const val articleCommentReplyListUrl =
            "$baseUrl/txysf/comment/v2/listArticleCommentReply/%s"
        const val sharePushStatusUrl =
            "$baseUrl/txysf/lawyers/share/v2/push/status"
        const val lawyerCommentListUrl =
            "$baseUrl/txysf/comment/v2/lawyer/comment/list/%s"

        // 登录
        const val loginUrl = "$baseUrl/txysf/lawyers/v2/login"

        // 退出登录
        const val logoutUrl = "$baseUrl/txysf/lawyers/v2/logout"

        const val codeUrl = "$baseUrl/txysf/lawyers/v2/code"
    }
}
