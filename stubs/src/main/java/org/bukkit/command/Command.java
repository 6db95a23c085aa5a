// Stand-in for the game server's API: a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
}
