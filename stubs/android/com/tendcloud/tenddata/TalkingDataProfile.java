// Stand-in for the TalkingData analytics SDK (not served here): sends nothing, keeps what it is told.
// A user profile: name, type, gender and six free properties (any value), all settable.
package com.tendcloud.tenddata;

/**
 * Keeps a profile's name, type, gender and six untyped properties in memory; createProfile returns
 * a profile with every field null, and each setter only stores its value.
 */
public final class TalkingDataProfile {
    private String name;
    private TalkingDataProfileType type;
    private TalkingDataGender gender;
    private Object property1;
    private Object property2;
    private Object property3;
    private Object property4;
    private Object property5;
    private Object property6;

    private TalkingDataProfile() {
    }

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TalkingDataProfileType getType() {
        return type;
    }

    public void setType(TalkingDataProfileType type) {
        this.type = type;
    }

    public TalkingDataGender getGender() {
        return gender;
    }

    public void setGender(TalkingDataGender gender) {
        this.gender = gender;
    }

    public Object getProperty1() {
        return property1;
    }

    public void setProperty1(Object value) {
        this.property1 = value;
    }

    public Object getProperty2() {
        return property2;
    }

    public void setProperty2(Object value) {
        this.property2 = value;
    }

    public Object getProperty3() {
        return property3;
    }

    public void setProperty3(Object value) {
        this.property3 = value;
    }

    public Object getProperty4() {
        return property4;
    }

    public void setProperty4(Object value) {
        this.property4 = value;
    }

    public Object getProperty5() {
        return property5;
    }

    public void setProperty5(Object value) {
        this.property5 = value;
    }

    public Object getProperty6() {
        return property6;
    }

    public void setProperty6(Object value) {
        this.property6 = value;
    }
}
