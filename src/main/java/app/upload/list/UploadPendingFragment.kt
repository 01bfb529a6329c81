/*
 * Lists articles with status 3 through the shared upload list.
 */
package app.upload.list

class UploadPendingFragment : UploadListFragment() {
    private var status = 3
    override fun getStatus(): Int {
        return status
    }
    
}
