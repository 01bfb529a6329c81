package a.a.a.a.index.field.push

class StatusFragment : PushFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reports layoutType, which is 4 unless a caller changes it.
     */
    override fun getSourceModule(): Int {
            return layoutType
        }

    var layoutType = 4
}
