/*
 * The app's script. main() opens the main screen: the sliding menu page, which hosts the tab root
 * with its five tabs (Inbox, Expenses, Reports, Trips, Settings). Each tab, the first time it is
 * entered, is filled through pushPageForSlidingMenu with its name and toolbar title.
 */
var TAB_TITLES = {inbox: 'Inbox', expenses: 'Expenses', reports: 'Reports', trips: 'Trips', settings: 'Settings'};

function main() {
    yapl.call('yaplNavigationManagerBridge', 'pushSlidingMenuPage', {
        viewName: 'SlidingMenuView',
        name: 'SlidingMenuView',
        isJavascriptUI: false,
        isAnimated: false
    }, {
        onTabCreated: function (tabName) {
            var title = TAB_TITLES[tabName];
            yapl.call('yaplNavigationManagerBridge', 'pushPageForSlidingMenu', {
                name: title + 'Controller',
                toolbar: {text: title}
            }, {});
        }
    });
}
