// Stand-in for the TalkingData analytics SDK (not served here): sends nothing, keeps what it is told.
// Only the gender value the app uses.
package com.tendcloud.tenddata;

public enum TalkingDataGender {
    UNKNOWN
}
