/*
 * Push content list whose requests send sourceModule 2.
 */
package a.a.a.a.index.field.push

class LawTalkPushFragment : PushFragment() {
    override fun getSourceModule(): Int = 2

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
