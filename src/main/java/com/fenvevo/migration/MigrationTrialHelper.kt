/*
 * Decides when another migration attempt is allowed by storing, through the repository, the time
 * and wait period of the last failed attempt. recordFailedTrial stores a new wait, canTry compares
 * a time against it, and recordSuccessfulTrial clears it so that the next check passes at once.
 */
package com.fenvevo.migration

import javax.inject.Inject

internal class MigrationTrialHelper @Inject constructor(
    private val repository: MigrationTrialRepository
) {

    companion object {

        private const val DAY_TO_MILLISECONDS = 86400000
    }

    /**
     * Soft waits grow from the stored wait: no stored record gives 1 day, 1 gives 2, 2 gives 4,
     * and any other stored value, such as 4 or 7, gives 7.
     */
    private fun calculateRequiredDaysBeforeNextSoftTrial(): Int {
        return when (repository.getLastMigrationTrialInfo()?.requiredDaysBeforeNextTrial) {
            1 -> 2
            2 -> 4
            null -> 1
            else -> 7
        }
    }

    private fun getEarliestTimeToTry(trialInfo: MigrationTrialInfo): Long {
        // The product is an Int; the largest wait this class produces, 7 days, comes to 604800000
        // ms.
        val requiredDaysMilliSeconds = trialInfo.requiredDaysBeforeNextTrial * DAY_TO_MILLISECONDS
        return trialInfo.timestamp + requiredDaysMilliSeconds
    }

    private fun getNextTrialInfo(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT
    ): MigrationTrialInfo {
        val requiredDaysBeforeNextTrial = when (migrationTrialIntensity) {
            MigrationTrialIntensity.SOFT -> calculateRequiredDaysBeforeNextSoftTrial()
            // A rough failure always waits 1 day, so a later soft failure continues from 1 and
            // gets 2.
            MigrationTrialIntensity.ROUGH -> 1
        }
        return MigrationTrialInfo(timestamp, requiredDaysBeforeNextTrial)
    }

    fun canTry(timestamp: Long): Boolean {
        val trialInfo = repository.getLastMigrationTrialInfo()
        // The time must be strictly after the earliest allowed moment. With a stored timestamp of
        // 1000 and a 1-day wait, 86401000 still returns false and 86401001 returns true.
        return trialInfo == null || timestamp > getEarliestTimeToTry(trialInfo)
    }

    fun recordFailedTrial(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT
    ) {
        repository.persistLastMigrationTrialInfo(getNextTrialInfo(timestamp, migrationTrialIntensity))
    }

    fun recordSuccessfulTrial() {
        repository.clearMigrationTrialInfo()
    }
}
