/*
 * Client screen for choosing a clan. It shows the current clan, heat with its tier and bar, and a
 * rounded-up cooldown from the static state, and sends a ClanRequest for the picked clan. state
 * changes only through accept, which clamps incoming values, and through logout, which resets it
 * to zeros. The confirm button is re-enabled and relabelled on every frame from state, the
 * selection and VampireHud.snapshot, so it follows updates that arrive while the screen is open.
 */
package com.syrevio.vampire;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class SocietyScreen extends Screen {
    /**
     * Static so the value outlives any one screen instance; accept and logout replace the record
     * rather than editing it.
     */
    public static VampireNetwork.SocietyState state =
            new VampireNetwork.SocietyState(0, 0, 0);
    private final Screen parent;
    /**
     * 0 means nothing is picked, the clan buttons set 1 to 3, and confirm resets it to 0.
     */
    private int selected;
    private int left;
    private int top;
    private int w;
    private int h;
    private VampireScreen.FlatButton confirm;

    public SocietyScreen(Screen parent) {
        super(Component.m_237115_("society.elvynvampire.title"));
        this.parent = parent;
    }

    public static void accept(VampireNetwork.SocietyState next) {
        state = new VampireNetwork.SocietyState(SocietyRules.clan(next.clan()),
                SocietyRules.heat(next.heat()), Math.max(0, next.cooldown()));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        state = new VampireNetwork.SocietyState(0, 0, 0);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 380 by 246 and kept 8 pixels inside each window edge on smaller
        // windows.
        w = Math.min(380, f_96543_ - 16);
        h = Math.min(246, f_96544_ - 16);
        left = (f_96543_ - w) / 2;
        top = (f_96544_ - h) / 2;
        // The rows share the height left after 128 pixels of fixed content, clamped to 18 to 28.
        // For example, h 246 gives 39, capped to 28, and h 170 gives 14, raised to 18, which makes
        // the buttons min(22, 16) = 16 tall.
        int rowStep = Math.max(18, Math.min(28, (h - 128) / 3));
        for (int id = 1; id <= 3; id++) {
            int clan = id;
            VampireScreen.FlatButton button = m_142416_(
                    new VampireScreen.FlatButton(left + 12, top + 72 + (id - 1) * rowStep,
                            w - 24, Math.min(22, rowStep - 2),
                            Component.m_237115_("society.elvynvampire.clan" + id),
                            value -> selected = clan));
            button.m_257544_(Tooltip.m_257550_(Component.m_237115_("society.elvynvampire.bonus" + id)));
        }
        confirm = m_142416_(new VampireScreen.FlatButton(left + 12, top + h - 54, w - 24, 20,
                Component.m_237115_("society.elvynvampire.confirm"), value -> {
            VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.ClanRequest(selected));
            // Clearing the selection disables confirm on the next frame until another clan is
            // picked, so one click sends one request.
            selected = 0;
        }));
        // The two bottom buttons split w − 30: 12 pixels of margin on each side plus a 6-pixel
        // gap.
        m_142416_(new VampireScreen.FlatButton(left + 12, top + h - 28, (w - 30) / 2, 20,
                Component.m_237115_("gui.back"), value -> m_7379_()));
        m_142416_(new VampireScreen.FlatButton(left + 18 + (w - 30) / 2, top + h - 28,
                (w - 30) / 2, 20, Component.m_237115_("quest.elvynvampire.title"),
                value -> f_96541_.m_91152_(new ClanQuestScreen(this))));
    }

    @Override
    public void m_7379_() {
        // Returns to the screen that opened this one instead of closing to the game.
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        graphics.m_280509_(left - 1, top - 1, left + w + 1, top + h + 1, 0xFF713045);
        graphics.m_280509_(left, top, left + w, top + h, 0xFF151217);
        graphics.m_280509_(left, top, left + w, top + 3, 0xFFC23658);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 10, 0xFFF5E9EE);
        graphics.m_280430_(f_96547_, Component.m_237110_("society.elvynvampire.current",
                Component.m_237115_("society.elvynvampire.clan" + state.clan())),
                left + 12, top + 27, 0xFFDBCBD0);
        graphics.m_280430_(f_96547_, Component.m_237110_("society.elvynvampire.heat",
                state.heat(), SocietyRules.tier(state.heat())), left + 12, top + 41, 0xFFE18D9E);
        graphics.m_280509_(left + 12, top + 54, left + w - 12, top + 58, 0xFF433139);
        // The fill is (w − 24) · heat / 100, so heat 50 on a 380-wide panel gives 178 pixels.
        graphics.m_280509_(left + 12, top + 54,
                left + 12 + (w - 24) * state.heat() / 100, top + 58, 0xFFB83252);
        // (cooldown + 19) / 20 rounds up, so 21 shows 2, 20 shows 1 and 0 shows 0.
        graphics.m_280430_(f_96547_, Component.m_237110_("society.elvynvampire.cost",
                (state.cooldown() + 19) / 20), left + 12, top + 63, 0xFFAE9EA5);

        VampireNetwork.HudState hud = VampireHud.snapshot;
        // Confirm needs a clan other than the current one and a HUD snapshot that marks a vampire.
        // Switching from an existing clan also needs a zero cooldown and at least 50 blood, while
        // joining from clan 0 skips those two checks.
        confirm.f_93623_ = selected > 0 && selected != state.clan() && hud != null && hud.vampire()
                && (state.clan() == 0 || (state.cooldown() == 0 && hud.blood() >= 50));
        // The label is built even while selected is 0, using the clan0 key.
        confirm.m_93666_(Component.m_237110_("society.elvynvampire.confirm_choice",
                Component.m_237115_("society.elvynvampire.clan" + selected)));
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
