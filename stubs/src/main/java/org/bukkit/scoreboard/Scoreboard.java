// Stand-in for the game server's API: a scoreboard with its objectives and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();
    private final List<Team> teams = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(name);
        objectives.add(objective);
        return objective;
    }

    public Team registerNewTeam(String name) {
        Team team = new Team();
        teams.add(team);
        return team;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) {
            // Several objectives may claim a slot here and the first registered wins; Bukkit keeps
            // one per slot.
            if (objective.getDisplaySlot() == slot) {
                return objective;
            }
        }
        return null;
    }

    public Team getEntryTeam(String entry) {
        for (Team team : teams) {
            if (team.hasEntry(entry)) {
                return team;
            }
        }
        return null;
    }
}
