/*
 * Push content list whose requests send sourceModule 3.
 */
package a.a.a.a.index.field.push

class CasePushFragment : PushFragment() {
    override fun getSourceModule(): Int = 3

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
