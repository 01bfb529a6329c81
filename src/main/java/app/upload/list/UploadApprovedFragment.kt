/*
 * Lists articles with status 1 through the shared upload list.
 */
package app.upload.list

class UploadApprovedFragment : UploadListFragment() {
    private var status = 1
    override fun getStatus(): Int {
        return status
    }

}
