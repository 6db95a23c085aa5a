/*
 * Keeps per-player editor state keyed by UUID: at most one pending chat input, meaning a title or
 * a line index tied to a profile, and the profile the player is editing. consume removes the input
 * as it returns it, so each recorded input is handed out at most once. ConcurrentHashMap lets
 * these maps be used from threads other than the server's main thread.
 */
package org.DraroBex.perfectScoreboard.gui;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class GuiSessionManager {
    public enum InputType {
        TITLE,
        LINE
    }

    public static class PendingInput {
        private final InputType type;
        /**
         * -1 for title inputs, which have no line.
         */
        private final int lineIndex;
        private final String profile;

        public PendingInput(InputType type, int lineIndex, String profile) {
            this.type = type;
            this.lineIndex = lineIndex;
            this.profile = profile;
        }

        public InputType getType() {
            return type;
        }

        public int getLineIndex() {
            return lineIndex;
        }

        public String getProfile() {
            return profile;
        }
    }

    private final Map<UUID, PendingInput> pendingInputs = new ConcurrentHashMap<>();
    private final Map<UUID, String> activeProfiles = new ConcurrentHashMap<>();

    public void startTitleInput(Player player, String profile) {
        // put replaces any earlier pending input, so only the most recent request is kept.
        pendingInputs.put(player.getUniqueId(), new PendingInput(InputType.TITLE, -1, profile));
    }

    public void startLineInput(Player player, int lineIndex, String profile) {
        pendingInputs.put(player.getUniqueId(), new PendingInput(InputType.LINE, lineIndex, profile));
    }

    public PendingInput consume(Player player) {
        return pendingInputs.remove(player.getUniqueId());
    }

    public boolean hasPending(Player player) {
        return pendingInputs.containsKey(player.getUniqueId());
    }

    public void setActiveProfile(Player player, String profile) {
        // A null profile removes the entry instead of storing null, which ConcurrentHashMap would
        // reject.
        if (profile == null) {
            activeProfiles.remove(player.getUniqueId());
        } else {
            activeProfiles.put(player.getUniqueId(), profile);
        }
    }

    public String getActiveProfile(Player player) {
        return activeProfiles.get(player.getUniqueId());
    }

    public void clear(Player player) {
        // Drops both pending input and active profile for the player.
        pendingInputs.remove(player.getUniqueId());
        activeProfiles.remove(player.getUniqueId());
    }
}
