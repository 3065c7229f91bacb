/*
 * Builds a chest-style menu out of named display items. It is a SimpleContainer whose slots are
 * filled once, in the constructor, according to the GuiType. The type chooses both the layout and
 * how the context object is read: a MainMenuContext, an array or List of ContainerEntry, a
 * TrustContext or a LabelContext. The getters return the player, type and context given at
 * construction.
 */
package dev.pelrarel.simplechestlocker.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class SCLContainer extends SimpleContainer {
	private final ServerPlayer player;
	private final GuiType guiType;
	/**
	 * The class this must have depends on guiType. A mismatch leaves TRUST_LIST, LABEL_MANAGE or
	 * CONTAINER_LIST without data and makes MAIN_MENU fail on its cast.
	 */
	private final Object context;

	public enum GuiType {
		MAIN_MENU,
		CONTAINER_LIST,
		MANAGE_CONTAINER,
		TRUST_LIST,
		LABEL_MANAGE
	}

	/**
	 * populate runs inside the constructor after the three fields are set, because every populate
	 * method reads guiType or context. size must reach the highest slot the chosen screen writes:
	 * 16 for the main menu and 23 for the others, which all put Go Back in slot 22.
	 */
	public SCLContainer(int size, ServerPlayer player, GuiType guiType, Object context) {
		super(size);
		this.player = player;
		this.guiType = guiType;
		this.context = context;
		populate();
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public GuiType getGuiType() {
		return guiType;
	}

	public Object getContext() {
		return context;
	}

	/**
	 * The switch covers every GuiType, so each screen has exactly one layout builder.
	 */
	private void populate() {
		switch (guiType) {
			case MAIN_MENU -> populateMainMenu();
			case CONTAINER_LIST -> populateContainerList();
			case MANAGE_CONTAINER -> populateManageContainer();
			case TRUST_LIST -> populateTrustList();
			case LABEL_MANAGE -> populateLabelManage();
		}
	}

	/**
	 * The first slot shows one of three states. canAct being false wins even when isLocked is
	 * true, so "No container in sight" appears whenever nothing is targeted. Slots 11, 13 and 15
	 * form a row: the context action, the list of all containers, and Quit.
	 */
	private void populateMainMenu() {
		var ctx = (MainMenuContext) context;
		boolean isLocked = ctx.isLocked();
		boolean canAct = ctx.canAct();

		ItemStack contextItem;
		if (!canAct) {
			contextItem = new ItemStack(Blocks.CONCRETE.red());
			contextItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("No container in sight").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
			contextItem.set(DataComponents.LORE, new ItemLore(List.of(
				Component.literal("Look at a container to enable this").withStyle(ChatFormatting.GRAY)
			)));
		} else if (isLocked) {
			contextItem = new ItemStack(Blocks.CHEST);
			contextItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("Manage Container").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
			contextItem.set(DataComponents.LORE, new ItemLore(List.of(
				Component.literal("Click to manage the container").withStyle(ChatFormatting.GRAY)
			)));
		} else {
			contextItem = new ItemStack(Blocks.IRON_DOOR);
			contextItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("Lock Container").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
			contextItem.set(DataComponents.LORE, new ItemLore(List.of(
				Component.literal("Click to lock the container").withStyle(ChatFormatting.GRAY)
			)));
		}
		setItem(11, contextItem);

		ItemStack manageItem = new ItemStack(Blocks.HOPPER);
		manageItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Manage Containers").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
		manageItem.set(DataComponents.LORE, new ItemLore(List.of(
			Component.literal("View all your locked containers").withStyle(ChatFormatting.GRAY)
		)));
		setItem(13, manageItem);

		ItemStack quitItem = new ItemStack(Blocks.BARRIER);
		quitItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Quit").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
		setItem(15, quitItem);
	}

	/**
	 * A List context is copied into an array. Any other context gives an empty list, which leaves
	 * only Go Back.
	 */
	private void populateContainerList() {
		ContainerEntry[] entries;
		if (context instanceof ContainerEntry[] arr) {
			entries = arr;
		} else if (context instanceof List<?> list) {
			entries = list.toArray(new ContainerEntry[0]);
		} else {
			entries = new ContainerEntry[0];
		}
		int slotIndex = 0;

		// At most 18 entries go into slots 0 to 17, so with 25 entries the last 7 are not shown.
		// The name uses entry.index rather than the slot number, so numbering follows whatever
		// order the caller assigned.
		for (var entry : entries) {
			if (slotIndex >= 18) break;

			// A null label shows a gray "(Unlabeled)" instead of the label text.
			Component display = Component.literal("(Unlabeled)").withStyle(ChatFormatting.GRAY);
			if (entry.label != null) {
				display = Component.literal(entry.label).withStyle(ChatFormatting.YELLOW);
			}

			ItemStack stack = new ItemStack(entry.iconBlock);
			stack.set(DataComponents.CUSTOM_NAME,
				Component.literal("Container ").withStyle(ChatFormatting.WHITE)
					.append(Component.literal(String.valueOf(entry.index)).withStyle(ChatFormatting.YELLOW))
					.append(Component.literal(" - ").withStyle(ChatFormatting.GRAY))
					.append(display));
			stack.set(DataComponents.LORE, new ItemLore(List.of(
				Component.literal("Container type: ").withStyle(ChatFormatting.GRAY)
					.append(Component.literal(entry.type).withStyle(ChatFormatting.WHITE)),
				Component.literal("Position: ").withStyle(ChatFormatting.GRAY)
					.append(Component.literal(entry.x + ", " + entry.y + ", " + entry.z).withStyle(ChatFormatting.YELLOW)),
				Component.literal("Dimension: ").withStyle(ChatFormatting.GRAY)
					.append(Component.literal(entry.dimension).withStyle(ChatFormatting.DARK_GRAY)),
				Component.literal(""),
				Component.literal("Click to manage").withStyle(ChatFormatting.GREEN)
			)));
			setItem(slotIndex, stack);
			slotIndex++;
		}

		ItemStack backItem = new ItemStack(Items.ARROW);
		backItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Go Back").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD));
		setItem(22, backItem);
	}

	/**
	 * Ignores context. The same three actions are offered for any container: unlock in slot 10,
	 * trusts in 13 and label in 16, with Go Back in 22.
	 */
	private void populateManageContainer() {
		ItemStack unlockItem = new ItemStack(Blocks.REDSTONE_TORCH);
		unlockItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Unlock Container").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
		unlockItem.set(DataComponents.LORE, new ItemLore(List.of(
			Component.literal("Click to unlock this container").withStyle(ChatFormatting.GRAY)
		)));
		setItem(10, unlockItem);

		ItemStack trustItem = new ItemStack(Items.NAME_TAG);
		trustItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Manage Trusts").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
		trustItem.set(DataComponents.LORE, new ItemLore(List.of(
			Component.literal("Click to manage trusted players").withStyle(ChatFormatting.GRAY)
		)));
		setItem(13, trustItem);

		ItemStack labelItem = new ItemStack(Items.PAPER);
		labelItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Manage Label").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
		labelItem.set(DataComponents.LORE, new ItemLore(List.of(
			Component.literal("Click to manage the label").withStyle(ChatFormatting.GRAY)
		)));
		setItem(16, labelItem);

		ItemStack backItem = new ItemStack(Items.ARROW);
		backItem.set(DataComponents.CUSTOM_NAME,
			Component.literal("Go Back").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD));
		setItem(22, backItem);
	}

	/**
	 * Each trusted name becomes a slime ball in slots 0 to 17, again capped at 18. Add Player goes
	 * in slot 20 and Go Back in 22, so an empty list shows only those two buttons.
	 */
	private void populateTrustList() {
		if (this.context instanceof TrustContext ctx) {
			List<String> trusted = ctx.trusted();
			int slotIndex = 0;

			for (String playerName : trusted) {
				if (slotIndex >= 18) break;

				ItemStack stack = new ItemStack(Items.SLIME_BALL);
				stack.set(DataComponents.CUSTOM_NAME,
					Component.literal(playerName).withStyle(ChatFormatting.GREEN));
				stack.set(DataComponents.LORE, new ItemLore(List.of(
					Component.literal("Click to untrust this player").withStyle(ChatFormatting.GRAY)
				)));
				setItem(slotIndex, stack);
				slotIndex++;
			}

			ItemStack addItem = new ItemStack(Items.DYE.lime());
			addItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("+ Add Player").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
			addItem.set(DataComponents.LORE, new ItemLore(List.of(
				Component.literal("Click to add a player").withStyle(ChatFormatting.GRAY)
			)));
			setItem(20, addItem);

			ItemStack backItem = new ItemStack(Items.ARROW);
			backItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("Go Back").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD));
			setItem(22, backItem);
		}
	}

	/**
	 * A null label offers only Add Label in the centre slot 13. An existing label instead offers
	 * Rename in 11 and Remove in 15, so add and rename never appear together.
	 */
	private void populateLabelManage() {
		if (this.context instanceof LabelContext ctx) {
			String currentLabel = ctx.label();

			if (currentLabel == null) {
				ItemStack addItem = new ItemStack(Items.DYE.lime());
				addItem.set(DataComponents.CUSTOM_NAME,
					Component.literal("Add Label").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
				addItem.set(DataComponents.LORE, new ItemLore(List.of(
					Component.literal("Click to set a label").withStyle(ChatFormatting.GRAY)
				)));
				setItem(13, addItem);
			} else {
				ItemStack renameItem = new ItemStack(Items.NAME_TAG);
				renameItem.set(DataComponents.CUSTOM_NAME,
					Component.literal("Rename").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
				renameItem.set(DataComponents.LORE, new ItemLore(List.of(
					Component.literal("Click to rename the label").withStyle(ChatFormatting.GRAY)
				)));
				setItem(11, renameItem);

				ItemStack removeItem = new ItemStack(Items.BARRIER);
				removeItem.set(DataComponents.CUSTOM_NAME,
					Component.literal("Remove").withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
				removeItem.set(DataComponents.LORE, new ItemLore(List.of(
					Component.literal("Click to remove the label").withStyle(ChatFormatting.GRAY)
				)));
				setItem(15, removeItem);
			}

			ItemStack backItem = new ItemStack(Items.ARROW);
			backItem.set(DataComponents.CUSTOM_NAME,
				Component.literal("Go Back").withStyle(ChatFormatting.GRAY, ChatFormatting.BOLD));
			setItem(22, backItem);
		}
	}

	/**
	 * Display data for one row of the container list. x, y, z and dimension are shown as text in
	 * the lore, and index is the number shown in the item name.
	 */
	public static class ContainerEntry {
		public final Block iconBlock;
		public final String type;
		public final String label;
		public final int index;
		public final int x, y, z;
		public final String dimension;
		public final GlobalPos pos;

		public ContainerEntry(Block iconBlock, String type, String label, int index, int x, int y, int z, String dimension,
							  GlobalPos pos) {
			this.iconBlock = iconBlock;
			this.type = type;
			this.label = label;
			this.index = index;
			this.x = x;
			this.y = y;
			this.z = z;
			this.dimension = dimension;
			this.pos = pos;
		}
	}

	/**
	 * canAct says whether a container is targeted, and isLocked says whether it is already locked.
	 * isLocked matters only when canAct is true.
	 */
	public record MainMenuContext(boolean isLocked, boolean canAct) {
	}

	/**
	 * Carries the container's position together with the trusted names shown on the trust screen.
	 */
	public record TrustContext(GlobalPos pos, List<String> trusted) {
	}

	/**
	 * Carries the container's position and its current label. A null label means none is set and
	 * selects the Add Label layout.
	 */
	public record LabelContext(GlobalPos pos, String label) {
	}
}
