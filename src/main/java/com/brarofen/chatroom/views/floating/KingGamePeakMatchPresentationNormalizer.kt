/*
 * Rebuilds King Game peak match data so nullable strings become empty strings and lists become
 * non-null lists without null elements. The public entry point builds a new KingGamePeakMatchData
 * from its two optional parts; each private normalize extension then copies its data class and
 * recurses into nested parts. Video data goes through dates and match items, then teams. Quiz data
 * goes through sections, numbers and their candidates.
 */
package com.brarofen.chatroom.views.floating

import com.brarofen.chatroom.bean.KingGamePeakMatchData
import com.brarofen.chatroom.bean.KingGamePeakMatchDate
import com.brarofen.chatroom.bean.KingGamePeakMatchItem
import com.brarofen.chatroom.bean.KingGamePeakMatchVideoData
import com.brarofen.chatroom.bean.KingGamePeakNumber
import com.brarofen.chatroom.bean.KingGamePeakQuizData
import com.brarofen.chatroom.bean.KingGamePeakQuizMember
import com.brarofen.chatroom.bean.KingGamePeakQuizSection
import com.brarofen.chatroom.bean.KingGamePeakTeam

/**
 * A null videoData or quizData stays null instead of being replaced by a default object.
 */
fun normalizeKingGamePeakMatchData(source: KingGamePeakMatchData): KingGamePeakMatchData {
    return KingGamePeakMatchData(
        source.videoData?.normalize(),
        source.quizData?.normalize()
    )
}

/**
 * Example: a dateList of [d1, null, d2] becomes two normalized dates, and a null list becomes an
 * empty one.
 */
private fun KingGamePeakMatchVideoData.normalize(): KingGamePeakMatchVideoData {
    return copy(
        date = date.orEmpty(),
        dateList = dateList.orEmpty().filterNotNull().map { it.normalize() },
        activityUrl = activityUrl.orEmpty(),
        list = list.orEmpty().filterNotNull().map { it.normalize() }
    )
}

private fun KingGamePeakMatchDate.normalize(): KingGamePeakMatchDate {
    return copy(
        date = date.orEmpty(),
        label = label.orEmpty(),
        stageLabel = stageLabel.orEmpty()
    )
}

/**
 * teamA and teamB stay null when absent; only present teams get their strings defaulted.
 */
private fun KingGamePeakMatchItem.normalize(): KingGamePeakMatchItem {
    return copy(
        title = title.orEmpty(),
        stageLabel = stageLabel.orEmpty(),
        streamUrl = streamUrl.orEmpty(),
        teamA = teamA?.normalize(),
        teamB = teamB?.normalize()
    )
}

private fun KingGamePeakQuizData.normalize(): KingGamePeakQuizData {
    return copy(
        ruleUrl = ruleUrl.orEmpty(),
        recordUrl = recordUrl.orEmpty(),
        gachaUrl = gachaUrl.orEmpty(),
        sections = sections.orEmpty().filterNotNull().map { it.normalize() }
    )
}

/**
 * myTeamIds is rebuilt as a new mutable list without null ids, so code adding to it never changes
 * the source section's list.
 */
private fun KingGamePeakQuizSection.normalize(): KingGamePeakQuizSection {
    return copy(
        stageName = stageName.orEmpty(),
        tabName = tabName.orEmpty(),
        title = title.orEmpty(),
        closeTimeText = closeTimeText.orEmpty(),
        teams = teams.orEmpty().filterNotNull().map { it.normalize() },
        games = games.orEmpty().filterNotNull().map { it.normalize() },
        myTeamIds = myTeamIds.orEmpty().filterNotNull().toMutableList()
    )
}

/**
 * Candidates lose null entries and each remaining one is normalized by its own extension.
 */
private fun KingGamePeakNumber.normalize(): KingGamePeakNumber {
    return copy(
        label = label.orEmpty(),
        candidates = candidates.orEmpty().filterNotNull().map { it.normalize() }
    )
}

private fun KingGamePeakTeam.normalize(): KingGamePeakTeam {
    return copy(
        teamName = teamName.orEmpty(),
        avatar = avatar.orEmpty()
    )
}

private fun KingGamePeakQuizMember.normalize(): KingGamePeakQuizMember {
    return copy(
        nickname = nickname.orEmpty(),
        avatar = avatar.orEmpty(),
        position = position.orEmpty(),
        positionLabel = positionLabel.orEmpty()
    )
}
