/*
 * The app's script. main() opens the main screen: the sliding menu page, which hosts the tab root
 * with its five tabs (Inbox, Expenses, Reports, Trips, Settings).
 */
function main() {
    yapl.call('yaplNavigationManagerBridge', 'pushSlidingMenuPage', {
        viewName: 'SlidingMenuView',
        name: 'SlidingMenuView',
        isJavascriptUI: false,
        isAnimated: false
    }, {});
}
