/*
 * Push content list whose requests send sourceModule 1.
 */
package a.a.a.a.index.field.push

class ComicPushFragment : PushFragment() {
    override fun getSourceModule(): Int = 1

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
