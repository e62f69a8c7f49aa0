package com.telritix.quabevo.room.rook_pk.bean

import java.io.Serializable

/**
 * Supporter ranking of one PK side (queryPkSupporters): the ranked supporters and the current
 * user's own entry.
 */
class SupporterDetailsBean : Serializable {
    var supporters: MutableList<Supporter>? = null
    var self: Supporter? = null
}

/**
 * One supporter row: rank, name, avatar and the votes (poll) given to the side.
 */
class Supporter : Serializable {
    var rank: Int? = null
    var nickname: String? = null
    var headImg: String? = null
    var poll: Int? = null
}
