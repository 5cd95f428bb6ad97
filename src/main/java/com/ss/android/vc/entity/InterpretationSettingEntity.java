package com.ss.android.vc.entity;

import java.util.ArrayList;

/**
 * The meeting's interpretation setting: the interpreters set for it.
 */
public class InterpretationSettingEntity {
    public ArrayList<SetInterpreter> interpreterSettings = new ArrayList<>();
}
