/*
 * Client-only screen that shows the clan quest from the static state and lets the player claim a
 * reward. Opening it sends QuestRequest(false), accept replaces state, and state resets to zeros
 * on logout. The claim button sends QuestRequest(true) and is enabled on each frame only when the
 * quest is complete and claimable. Back returns to the screen that opened it.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class ClanQuestScreen extends Screen {
	private final Screen parent;
	private int x;
	private int y;
	private int w;
	private int h;
	private VampireScreen.FlatButton claim;
	/**
	 * Static, so it is shared by instances and kept between openings until accept or logout
	 * replaces it.
	 */
	static VampireNetwork.QuestState state = new VampireNetwork.QuestState(0, 0, 0, 0, false);

	public ClanQuestScreen(Screen parent) {
		super(Component.m_237115_("quest.elvynvampire.title"));
		this.parent = parent;
	}

	public static void accept(VampireNetwork.QuestState s) {
		state = s;
	}

	@SubscribeEvent
	public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
		state = new VampireNetwork.QuestState(0, 0, 0, 0, false);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	protected void m_7856_() {
		// The panel is at most 360 by 230 and keeps an 8-pixel margin on smaller windows; a width
		// of 300 gives w 284 and x 8.
		w = Math.min(360, this.f_96543_ - 16);
		h = Math.min(230, this.f_96544_ - 16);
		x = (this.f_96543_ - w) / 2;
		y = (this.f_96544_ - h) / 2;
		VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(false));
		claim = m_142416_(new VampireScreen.FlatButton(x + 12, y + h - 53, w - 24, 20,
			Component.m_237115_("quest.elvynvampire.claim"), b -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.QuestRequest(true))));
		m_142416_(new VampireScreen.FlatButton(x + 12, y + h - 28, w - 24, 20, Component.m_237115_("gui.back"), b -> m_7379_()));
	}

	@Override
	public void m_7379_() {
		// Closing goes back to the parent screen.
		f_96541_.m_91152_(parent);
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
		m_280273_(g);
		g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF713045);
		g.m_280509_(x, y, x + w, y + h, 0xFF151217);
		g.m_280509_(x, y, x + w, y + 3, 0xFFC23658);
		g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, y + 12, 0xFFF4E5EA);
		// Keys are built by appending the clan number: clan 2 gives "society.elvynvampire.clan2".
		g.m_280430_(f_96547_, Component.m_237115_("society.elvynvampire.clan" + state.clan()), x + 12, y + 31, 0xFFE991A7);
		g.m_280554_(f_96547_, Component.m_237115_("quest.elvynvampire.objective" + state.clan()), x + 12, y + 49, w - 24, 0xFFE1D3D8);
		g.m_280430_(f_96547_, Component.m_237110_("quest.elvynvampire.progress", state.progress()), x + 12, y + 80, 0xFFB9A8B0);
		g.m_280509_(x + 12, y + 94, x + w - 12, y + 100, 0xFF392731);
		// Progress is clamped to 3 and multiplied before dividing: with w 360 the bar is 336 wide,
		// and progress 2 fills 336 * 2 / 3 = 224 pixels.
		g.m_280509_(x + 12, y + 94, x + 12 + (w - 24) * Math.min(3, state.progress()) / 3, y + 100, 0xFFB93255);
		g.m_280430_(f_96547_, Component.m_237110_("quest.elvynvampire.rep", state.rep()), x + 12, y + 110, 0xFFF2C980);
		g.m_280554_(f_96547_, Component.m_237115_(state.relic() ? "quest.elvynvampire.reward_done" : "quest.elvynvampire.reward"), x + 12, y + 125, w - 24, 0xFFBEB1B8);
		// Cooldown ticks become seconds rounded up: 21 gives 2 and 20 gives 1.
		if (state.cooldown() > 0) g.m_280430_(f_96547_, Component.m_237110_("quest.elvynvampire.next", (state.cooldown() + 19) / 20), x + 12, y + 155, 0xFFE991A7);
		// Recomputed each frame, so it follows state as soon as accept replaces it; a null
		// VampireHud.snapshot leaves it disabled.
		claim.f_93623_ = state.clan() > 0 && state.progress() >= 3 && state.cooldown() == 0 && VampireHud.snapshot != null && VampireHud.snapshot.vampire();
		// Drawn after the panel so the buttons appear on top.
		super.m_88315_(g, mx, my, partial);
	}
}
