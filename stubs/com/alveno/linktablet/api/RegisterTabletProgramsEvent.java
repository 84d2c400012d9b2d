// Stand-in for the Link Tablet's mod-bus event that collects programs.
package com.alveno.linktablet.api;

import com.alveno.linktablet.LinkTablet;

import net.neoforged.bus.api.Event;

public class RegisterTabletProgramsEvent extends Event {
    public void register(TabletProgram program) {
        LinkTablet.PROGRAMS.put(program.key(), program);
    }
}
