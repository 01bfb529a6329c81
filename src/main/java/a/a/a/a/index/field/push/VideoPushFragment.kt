package a.a.a.a.index.field.push

class VideoPushFragment : PushFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reports module, which is 4 unless a caller changes it.
     */
    override fun getSourceModule(): Int {
            return module
        }

    var module = 4
}
