/*
 * On a zero code, rebuilds the owner's town-name-to-code map and gives the town list to the town
 * adapter; any other code shows the message as a toast.
 */
package a.a.a.a.index

import app.media.showToast
import com.meldalia.videochat2.bean.TownBean
import com.meldalia.videochat2.bean.toTown
import io.reactivex.functions.Consumer

class TownLoadConsumer<T>(private val owner: IndexFragment) : Consumer<T> {
    override fun accept(t: T) {
        val result = t as TownBean
        if (result.code == 0) {
            owner.areaCodes.clear()
            val towns = result.data
            // A selected 全市 entry with its own code goes first, so it lands in both the map and
            // the adapter.
            towns.add(0, "全市".toTown(true).copy(townCode = "330483000000"))  //全市
            for (town in towns) {
                owner.areaCodes[town.townName] = town.townCode
            }
            owner.townAdapter.setNewData(result.data)
        } else {
            showToast(owner, result.msg)
        }
    }
}
