/*
 * Lists articles with status 2 through the shared upload list.
 */
package app.upload.list

class UploadRejectedFragment : UploadListFragment() {
    private var status = 2
    override fun getStatus(): Int {
        return status
    }
    

}
