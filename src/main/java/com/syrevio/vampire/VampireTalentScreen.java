/*
 * Client screen for the vampire talent tree, drawn from the last HudState in VampireHud.snapshot.
 * m_7856_ lays out the panel, three tab buttons, one TalentNode per talent and a done button.
 * Clicking a node only sends a TalentRequest to the server, and the screen itself changes no
 * state. updateNodes runs on every tick and every render, so ranks, buyable flags and tooltips
 * follow the snapshot whenever the server's HudState changes it. The render pass paints the panel,
 * points, level progress, branch labels and connectors, then draws the widgets on top.
 */
package com.syrevio.vampire;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class VampireTalentScreen extends Screen {
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int nodeWidth;
    private int nodeHeight;
    /**
     * One widget per talent id, indexed by id; the render pass reads rank through this array for
     * the connectors.
     */
    private final TalentNode[] nodes = new TalentNode[VampireProgression.NODE_COUNT];

    public VampireTalentScreen() {
        super(Component.m_237115_("tree.elvynvampire.title"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 560 × 320 and keeps at least 8 pixels free on each side of smaller
        // windows.
        panelWidth = Math.min(560, this.f_96543_ - 16);
        panelHeight = Math.min(320, this.f_96544_ - 16);
        left = (this.f_96543_ - panelWidth) / 2;
        top = (this.f_96544_ - panelHeight) / 2;
        // Four columns share the width after 14-pixel side margins and three 8-pixel gaps (28 + 24
        // = 52); at width 560 each node is 127 wide.
        nodeWidth = (panelWidth - 52) / 4;
        // The 150 pixels cover the 94-pixel header, two 10-pixel row gaps and the 36 pixels below
        // the third row; at height 320 each node is 56 tall, so rows end at top + 282 and the done
        // button sits at top + 292.
        nodeHeight = (panelHeight - 150) / 3;
        for (int i = 0; i < 3; i++) {
            final int tab = i;
            // The three tabs split the width after 14-pixel margins and two 8-pixel gaps (44); at
            // width 560 each tab is 172 wide.
            VampireScreen.FlatButton button = m_142416_(new VampireScreen.FlatButton(left + 14 + i * (((panelWidth - 44) / 3) + 8), top + 50, (panelWidth - 44) / 3, 18,
                    Component.m_237115_(i == 0 ? "screen.elvynvampire.abilities" : i == 1 ? "screen.elvynvampire.tree" : "screen.elvynvampire.guide"), press -> {
                        // Tab 1 is this screen, so its press does nothing and it is only marked
                        // selected.
                        if (tab == 0) f_96541_.m_91152_(new VampireScreen());
                        else if (tab == 2) f_96541_.m_91152_(new VampireGuideScreen(this));
                    }));
            button.selected = i == 1;
        }
        for (int i = 0; i < nodes.length; i++) {
            final int id = i;
            // Ids fill the grid column by column: column i / 3 and row i % 3, so id 7 lands in
            // column 2, row 1.
            nodes[i] = m_142416_(new TalentNode(left + 14 + (i / 3) * (nodeWidth + 8), top + 94 + (i % 3) * (nodeHeight + 10), nodeWidth, nodeHeight, i,
                    press -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.TalentRequest(id))));
            nodes[i].m_257427_(120);
        }
        m_142416_(new VampireScreen.FlatButton(left + panelWidth - 78, top + panelHeight - 28, 64, 18,
                Component.m_237115_("gui.done"), press -> m_7379_()));
        updateNodes();
    }

    private void updateNodes() {
        VampireNetwork.HudState state = VampireHud.snapshot;
        for (int id = 0; id < nodes.length; id++) {
            TalentNode node = nodes[id];
            // With no snapshot yet every node shows rank 0, cannot be bought, and its required
            // level is computed as if no talents were owned.
            node.rank = state == null ? 0 : VampireProgression.rank(state.talents(), id);
            // A node is clickable only for a vampire whose XP and talents pass
            // VampireProgression.canBuy for that id.
            node.f_93623_ = state != null && state.vampire()
                    && VampireProgression.canBuy(state.xp(), state.talents(), id);
            int requiredLevel = VampireProgression.requiredLevel(state == null ? 0 : state.talents(), id);
            node.required = requiredLevel;
            Component text = node.m_6035_().m_6881_()
                    .m_130946_("\n")
                    .m_7220_(Component.m_237115_("tree.elvynvampire.effect" + id))
                    .m_130946_("\n\n")
                    .m_7220_(Component.m_237110_("tree.elvynvampire.rank", node.rank));
            // Fully ranked nodes (rank 3) drop the requirement lines; nodes other than the first
            // of a branch (id % 3 != 0) add the parent line.
            if (node.rank < 3) {
                text = text.m_6881_().m_130946_("\n")
                        .m_7220_(Component.m_237110_("tree.elvynvampire.requirements", requiredLevel))
                        .m_7220_(id % 3 == 0 ? Component.m_237119_() : Component.m_237115_("tree.elvynvampire.parent"));
            }
            // Only rebuild the tooltip when its text actually changed
            String signature = text.getString();
            // updateNodes runs every frame, so comparing the flattened text avoids creating a new
            // Tooltip unless the content differs.
            if (!signature.equals(node.tooltipSource)) {
                node.m_257544_(Tooltip.m_257550_(text));
                node.tooltipSource = signature;
            }
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Refreshing on tick as well as on render keeps the nodes current between frames.
        updateNodes();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        updateNodes();
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x70070409);
        graphics.m_280509_(left + 4, top + 5, left + panelWidth + 4, top + panelHeight + 5, 0x70000000);
        graphics.m_280509_(left - 1, top - 1, left + panelWidth + 1, top + panelHeight + 1, 0xff633044);
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xff111114);
        graphics.m_280024_(left, top, left + panelWidth, top + 46, 0xff421726, 0xff171418);
        graphics.m_280509_(left, top, left + panelWidth, top + 2, 0xffde4565);

        graphics.m_280614_(f_96547_, f_96539_, left + 14, top + 12, 0xfff2ebed, false);
        VampireNetwork.HudState state = VampireHud.snapshot;
        // Non-vampires and a missing snapshot show 0 points instead of calling
        // VampireProgression.points.
        int availablePoints = state == null || !state.vampire() ? 0 : VampireProgression.points(state.xp(), state.talents());
        Component points = Component.m_237110_("tree.elvynvampire.points", availablePoints);
        graphics.m_280614_(f_96547_, points, left + panelWidth - 14 - f_96547_.m_92852_(points), top + 12, 0xfff18aa0, false);
        if (state != null && state.vampire()) {
            // At MAX_LEVEL a fixed message replaces the level and remaining-XP line.
            Component progressText = VampireProgression.level(state.xp()) == VampireProgression.MAX_LEVEL
                    ? Component.m_237115_("screen.elvynvampire.max_level")
                    : Component.m_237110_("tree.elvynvampire.progress", VampireProgression.level(state.xp()), VampireProgression.remaining(state.xp()));
            graphics.m_280056_(f_96547_, f_96547_.m_92834_(progressText.getString(), panelWidth - 28),
                    left + 14, top + 29, 0xffada5ac, false);
            graphics.m_280509_(left + 14, top + 42, left + panelWidth - 14, top + 44, 0xff43343c);
            // The bar fills progress percent of the inner width; at width 560, 40 percent gives
            // 532 × 40 / 100 = 212 pixels.
            graphics.m_280509_(left + 14, top + 42, left + 14 + ((panelWidth - 28) * VampireProgression.progress(state.xp()) / 100), top + 44, 0xffde4565);
        }

        for (int branch = 0; branch < 4; branch++) {
            int x = left + 14 + branch * (nodeWidth + 8);
            int centerX = x + nodeWidth / 2;
            Component label = Component.m_237115_("tree.elvynvampire.branch" + branch);
            // Labels are trimmed to the node width and centred over their column.
            graphics.m_280137_(f_96547_, f_96547_.m_92834_(label.getString(), nodeWidth), centerX, top + 79, 0xffeaa1b2);
            // Connectors between nodes of the same branch; the last branch has two nodes
            for (int row = 0; row < (branch == 3 ? 1 : 2); row++) {
                // The connector starts at the bottom of the upper node and is 10 pixels tall,
                // exactly filling the row gap.
                int y = top + 94 + row * (nodeHeight + 10) + nodeHeight;
                // A link lights up once the upper node of the pair, at index branch * 3 + row,
                // reaches rank 2.
                int color = nodes[branch * 3 + row].rank >= 2 ? 0xffde4565 : 0xff493039;
                graphics.m_280509_(centerX - 1, y, centerX + 1, y + 10, color);
                graphics.m_280509_(centerX - 3, y + 4, centerX + 3, y + 6, color);
            }
        }

        Component hint = Component.m_237115_("tree.elvynvampire.hint");
        // The hint is trimmed to leave room for the 64-pixel done button on the right.
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(hint.getString(), panelWidth - 110),
                left + 14, top + panelHeight - 22, 0xffada5ac, false);
        // Widgets are drawn last, so nodes and buttons sit on top of the painted panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * A button that draws itself as a talent card; rank and required are pushed in by updateNodes
     * rather than read here.
     */
    private static final class TalentNode extends Button {
        int rank;
        int required;
        /**
         * Starting empty means the first text that differs from it installs the tooltip.
         */
        String tooltipSource = "";

        TalentNode(int x, int y, int width, int height, int id, OnPress action) {
            super(x, y, width, height, Component.m_237115_("tree.elvynvampire.node" + id), action, f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            Font currentFont = Minecraft.m_91087_().f_91062_;
            int x = m_252754_();
            int y = m_252907_();
            // The border colour is chosen by checking m_198029_ first, then f_93623_, then rank >
            // 0, and falls back to a dim colour otherwise.
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, m_198029_() ? 0xfff18aa0 : f_93623_ ? 0xffde4565 : rank > 0 ? 0xff8b3a53 : 0xff3a333c);
            graphics.m_280024_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1,
                    rank > 0 ? 0xff48202f : f_93623_ ? 0xff2e1d27 : 0xff232027,
                    0xff17161b);
            String name = currentFont.m_92834_(m_6035_().getString(), f_93618_ - 16);
            // Cards at least 45 pixels tall move the name down and gain the level or completion
            // line; shorter cards show only the name and pips.
            graphics.m_280056_(currentFont, name, x + 8, y + (f_93619_ >= 45 ? 9 : 5), rank > 0 || f_93623_ ? 0xfff2ebed : 0xffaea2ab, false);
            if (f_93619_ >= 45) {
                graphics.m_280614_(currentFont, Component.m_237110_(rank == 3
                        ? "tree.elvynvampire.complete" : "tree.elvynvampire.node_level", required), x + 8, y + f_93619_ - 27, 0xffb6a3ae, false);
            }
            // Three 9-pixel pips 13 pixels apart, filled up to the current rank.
            for (int pip = 0; pip < 3; pip++) {
                graphics.m_280509_(x + 8 + pip * 13, y + f_93619_ - 9, x + 17 + pip * 13, y + f_93619_ - 5,
                        pip < rank ? 0xfff06d8b : 0xff493039);
            }
            // The plus marks a node that can be bought right now.
            if (f_93623_) {
                graphics.m_280056_(currentFont, "+", x + f_93618_ - 14, y + f_93619_ - 13, 0xfff18aa0, false);
            }
        }
    }
}
