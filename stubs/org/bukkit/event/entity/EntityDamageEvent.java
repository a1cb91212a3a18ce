// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class EntityDamageEvent extends Event {
	public enum DamageCause {
		FALLING_BLOCK
	}

	Object entity;
	DamageCause cause;
	public double damage;

	public EntityDamageEvent(Object entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public EntityType getEntityType() {
		// Non-players give null here; Bukkit always gives the entity's type.
		return entity instanceof Player ? EntityType.PLAYER : null;
	}

	public Object getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
