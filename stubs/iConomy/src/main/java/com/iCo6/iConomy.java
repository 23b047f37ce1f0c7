// Stand-in for the iConomy economy plug-in, which no registry here serves: its presence is what
// LifeMC looks up; the balances live in Holdings.
package com.iCo6;

import org.bukkit.plugin.java.JavaPlugin;

public class iConomy extends JavaPlugin {
}
