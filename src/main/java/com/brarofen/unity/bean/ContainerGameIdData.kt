package com.brarofen.unity.bean

/** The game the container hosts, as the game is told it. */
data class ContainerGameIdData(val gameId: Int)
