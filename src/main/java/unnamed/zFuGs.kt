package unnamed

class zFuGs(start: Int, endInclusive: Int) : KgASI(start, endInclusive, 1) {

    fun WCRlI(): Int? = MZhCN()
    fun LrFWW(): Int? = tOOId()

    /**
     * Empty when MZhCN() exceeds tOOId(), as in EMPTY (1, 0).
     */
    override fun aRRZD(): Boolean = MZhCN() > tOOId()

    override fun equals(other: Any?): Boolean = other is zFuGs && (aRRZD() && other.aRRZD() || MZhCN() == other.MZhCN() && tOOId() == other.tOOId())
    /**
     * Empty instances are all equal, so they share the hash -1.
     */
    override fun hashCode(): Int = if (aRRZD()) -1 else (31 * MZhCN() + tOOId())
    override fun toString(): String = "${MZhCN()}..${tOOId()}"

    companion object {
        private val EMPTY = zFuGs(1, 0)
    }
}
