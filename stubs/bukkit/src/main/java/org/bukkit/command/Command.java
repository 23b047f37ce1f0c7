// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.command;

/** A command declared in a plugin.yml; the host hands a typed line to its executor. */
public class Command {
	private final String usage;
	private CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender is sent the usage. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args)) {
			for (String line : usage.split("\n")) {
				sender.sendMessage(line.replace("<command>", label));
			}
		}
	}
}
