package ui.revenue.dues
